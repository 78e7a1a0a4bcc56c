package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.ItemDraggable;

/**
 * Lets every row be dragged; it is attached only for sets with a positive id.
 */
final class ItemDragCallback implements ItemDraggable
{
	final SongListFragment owner;
	
	ItemDragCallback(SongListFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final boolean isItemDraggable(int position)
	{
		return true;
	}
}
