/*
 * Finishes an add-songs job on the UI thread: it reports completion to AddSongsFragment, then
 * leaves the screen through the activity's back handling.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.MainActivity;

final class AddSongsFinishRunnable implements Runnable {
	final AddSongsThread thread;

	AddSongsFinishRunnable(AddSongsThread addSongsThread) {
		this.thread = addSongsThread;
	}

	@Override
	public final void run() {
		AddSongsFragment.onAddFinished();
		((MainActivity) this.thread.owner.activity).onBackPressed();
	}
}
