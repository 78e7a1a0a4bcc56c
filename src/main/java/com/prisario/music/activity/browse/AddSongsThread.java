/*
 * Background worker that writes the owner fragment's selected songs into its target set and
 * refreshes playback state. It then hands control back to the UI thread to close the screen.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;

final class AddSongsThread extends Thread {
	final AddSongsFragment owner;

	AddSongsThread(AddSongsFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		if (!this.owner.selectedMusics.isEmpty()) {
			DBManager.getInstance().insertMusics(this.owner.selectedMusics, this.owner.musicSet);
			// A set id of 1 also sends the favourite-change notification, on top of the queue
			// refresh.
			if (this.owner.musicSet.getId() == 1) {
				MusicPlayService.notifyFavouriteChanged(this.owner.activity, null);
			}
			MusicPlayService.refreshQueue(this.owner.activity);
		}
		// Posted even when nothing was selected, so the finish step runs whether or not anything
		// was inserted.
		this.owner.activity.runOnUiThread(new AddSongsFinishRunnable(this));
	}
}
