/*
 * Drag filter for SongListFragment's ItemTouchCallback that lets every list position be dragged.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.ItemDragFilter;

final class ItemDragCallback implements ItemDragFilter
{
	final SongListFragment owner;
	
	ItemDragCallback(SongListFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final boolean canDrag(int position)
	{
		return true;
	}
}
