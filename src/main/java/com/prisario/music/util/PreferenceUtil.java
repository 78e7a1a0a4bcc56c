/*
 * Keeps settings in one private SharedPreferences file and stores every value, ints and booleans
 * included, as a long through put. Booleans are stored as 1 or 0. getInstance builds the single
 * instance on first call from MyApplication.instance, which must already be set.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

public final class PreferenceUtil
{
	private static PreferenceUtil instance;
	private final SharedPreferences preferences;

	private PreferenceUtil(Context context)
	{
		preferences = context.getSharedPreferences("music", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance()
	{
		if (instance == null)
			instance = new PreferenceUtil(MyApplication.instance);
		return instance;
	}

	private void put(String key, long value)
	{
		// apply writes to disk in the background, but the new value can be read at once.
		preferences.edit().putLong(key, value).apply();
	}

	/**
	 * Narrowed back to int on read; the page is 0 when nothing is stored.
	 */
	public int getMainPageIndex() { return (int) preferences.getLong("main_page", 0); }

	public void setMainPageIndex(int index) { put("main_page", index); }

	public long getSleepEndTime() { return preferences.getLong("sleep_end", 0); }

	public void setSleepEndTime(long time) { put("sleep_end", time); }

	public void setSleepMinutes(int minutes) { put("sleep_minutes", minutes); }

	public boolean isDeskLrcShown() { return preferences.getLong("desk_lrc", 0) != 0; }

	public void setDeskLrcShown(boolean shown) { put("desk_lrc", shown ? 1 : 0); }

	/**
	 * Returns true until markPlaylistGuideShown stores 1.
	 */
	public boolean shouldShowPlaylistGuide() { return preferences.getLong("playlist_guide", 0) == 0; }

	public void markPlaylistGuideShown() { put("playlist_guide", 1); }

	// kind: "music", "album" or "artist"; the value is an index into that popup's orders
	public int getSort(String kind) { return (int) preferences.getLong("sort_" + kind, 0); }

	public void setSort(String kind, int sort) { put("sort_" + kind, sort); }
}
