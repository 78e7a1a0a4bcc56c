/*
 * A sort popup for albums, passing the key "album" and the shared set sort entries to
 * MusicSortPopup.
 */
package com.prisario.music.dialog;

import android.content.Context;

import com.mp3.playermusic.audioplayermp3.R;

public class AlbumSortPopup extends MusicSortPopup
{
	public AlbumSortPopup(Context context)
	{
		super(context, "album", R.array.set_sort_entries);
	}
}
