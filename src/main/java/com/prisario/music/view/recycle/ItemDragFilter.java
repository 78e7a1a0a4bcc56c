/*
 * Tells which adapter positions may be dragged, or dropped onto.
 */
package com.prisario.music.view.recycle;

public interface ItemDragFilter
{
	boolean canDrag(int position);
}
