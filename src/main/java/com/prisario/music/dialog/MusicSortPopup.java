/*
 * Builds a popup menu from a string-array resource, one item per entry, and checks the entry whose
 * index is saved for this kind. Tapping an item saves its index as the new sort for the kind and
 * tells every BaseFragment that the music lists changed, so they reload.
 */
package com.prisario.music.dialog;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.util.PreferenceUtil;
import com.mp3.playermusic.audioplayermp3.R;

// The orders of one kind of list; the choice is saved and the lists reload
public class MusicSortPopup implements PopupMenu.OnMenuItemClickListener
{
	private final Context context;
	/**
	 * Preference key under which the chosen index is stored; the public constructor uses "music".
	 */
	private final String kind;
	/**
	 * String-array resource id. Each entry's position becomes its menu item id and the value that
	 * is saved.
	 */
	private final int entries;

	public MusicSortPopup(Context context)
	{
		this(context, "music", R.array.music_sort_entries);
	}

	MusicSortPopup(Context context, String kind, int entries)
	{
		this.context = context;
		this.kind = kind;
		this.entries = entries;
	}

	public void show(View anchor)
	{
		PopupMenu popup = new PopupMenu(context, anchor);
		String[] names = context.getResources().getStringArray(entries);
		for (int i = 0; i < names.length; i++)
			popup.getMenu().add(0, i, i, names[i]);
		// Exclusive checking makes the group behave like radio buttons, so only one order shows as
		// chosen.
		popup.getMenu().setGroupCheckable(0, true, true);
		// The saved sort is used as a menu index, so it must be below the number of entries. For
		// "music", DBManager uses the same index to pick one of its four orders.
		popup.getMenu().getItem(PreferenceUtil.getInstance().getSort(kind)).setChecked(true);
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// The item id equals the entry's position, set when the menu was built.
		PreferenceUtil.getInstance().setSort(kind, item.getItemId());
		BaseFragment.dispatch(BaseFragment::onMusicListChanged);
		return true;
	}
}
