/*
 * Builds MusicSet values for the built-in lists: ids -1, -2 and -3 and 1, each titled from a
 * string resource with both counts 0. forType leaves the name null, so only the id of its result
 * can be used.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;
import com.mp3.playermusic.audioplayermp3.R;

public final class MusicSetUtil
{
	// A set of the given kind, used where only the kind matters (placeholder images)
	public static MusicSet forType(int id)
	{
		return new MusicSet(id, null, 0, 0);
	}

	public static MusicSet getDefaultSet(Context context)
	{
		return new MusicSet(-1, context.getString(R.string.all_music), 0, 0);
	}

	public static MusicSet getRecentPlay(Context context)
	{
		return new MusicSet(-2, context.getString(R.string.recent_play), 0, 0);
	}

	public static MusicSet getRecentAdd(Context context)
	{
		return new MusicSet(-3, context.getString(R.string.recent_add), 0, 0);
	}

	public static MusicSet getFavourite(Context context)
	{
		return new MusicSet(1, context.getString(R.string.favourite), 0, 0);
	}
}
