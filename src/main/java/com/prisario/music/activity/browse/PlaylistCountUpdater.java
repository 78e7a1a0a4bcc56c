/*
 * Delayed task that refreshes the recent-play count label from the database. It skips the update
 * while the fragment's label view does not exist.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.db.DBManager;

final class PlaylistCountUpdater implements Runnable {
	final PlaylistFragment fragment;

	PlaylistCountUpdater(PlaylistFragment playlistFragment) {
		this.fragment = playlistFragment;
	}

	@Override
	public final void run() {
		if (this.fragment.recentPlayArtist != null) {
			this.fragment.recentPlayArtist
					.setText(DBManager.getInstance().getMusicCount(-2) + this.fragment.suffix);
		}
	}
}
