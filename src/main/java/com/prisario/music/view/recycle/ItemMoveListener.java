/*
 * Implemented by an adapter to move one row of its data between two positions.
 */
package com.prisario.music.view.recycle;

public interface ItemMoveListener
{
	void onItemMove(int from, int to);
}
