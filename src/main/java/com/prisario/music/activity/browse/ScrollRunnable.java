/*
 * Runnable that SongListFragment.onSongChanged posts half a second after a song change, which
 * defers the list reload onto the view's message queue.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.widget.TaskExecutor;

final class ScrollRunnable implements Runnable
{
	final SongListFragment owner;
	
	ScrollRunnable(SongListFragment fragment)
	{
		owner = fragment;
	}
	
	// Reloads the owner's song list
	@Override
	public final void run()
	{
		TaskExecutor.load(owner);
	}
}
