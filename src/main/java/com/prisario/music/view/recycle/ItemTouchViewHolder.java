/*
 * Lets a row change its look when picked up for a drag and restore it when released.
 */
package com.prisario.music.view.recycle;

public interface ItemTouchViewHolder
{
	void onItemSelected();

	void onItemClear();
}
