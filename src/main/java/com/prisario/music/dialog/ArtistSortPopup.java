/*
 * A sort popup for artists, passing the key "artist" and the shared set sort entries to
 * MusicSortPopup.
 */
package com.prisario.music.dialog;

import android.content.Context;

import com.mp3.playermusic.audioplayermp3.R;

public class ArtistSortPopup extends MusicSortPopup
{
	public ArtistSortPopup(Context context)
	{
		super(context, "artist", R.array.set_sort_entries);
	}
}
