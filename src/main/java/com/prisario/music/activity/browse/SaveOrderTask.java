/*
 * Job handed to TaskExecutor that writes the playlist order, already renumbered by
 * AlbumListAdapter, through DBManager.updatePlaylistSort.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.db.DBManager;

import java.util.List;

final class SaveOrderTask implements Runnable {
	final AlbumListAdapter adapter;
	private final List items;

	SaveOrderTask(AlbumListAdapter albumListAdapter, List list) {
		this.adapter = albumListAdapter;
		this.items = list;
	}

	@Override
	public final void run() {
		DBManager.getInstance().updatePlaylistSort(this.items);
	}
}
