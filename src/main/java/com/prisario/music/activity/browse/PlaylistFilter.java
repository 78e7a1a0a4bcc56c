package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.ItemDragFilter;

/**
 * Decides which rows in the playlist list may start a drag.
 */
final class PlaylistFilter implements ItemDragFilter {
	final PlaylistFragment fragment;

	PlaylistFilter(PlaylistFragment playlistFragment) {
		this.fragment = playlistFragment;
	}

	// the header row at position 0 cannot be dragged
	@Override
	public final boolean canDrag(int position) {
		return position > 0;
	}
}
