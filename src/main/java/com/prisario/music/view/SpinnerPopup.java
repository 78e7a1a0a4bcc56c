/*
 * Fills a PopupMenu from the main_spinner_entries array, with each entry's index as its item id
 * and order. Clicks reach a single listener as the title plus that index.
 */
package com.prisario.music.view;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.mp3.playermusic.audioplayermp3.R;

// Popup list of the main pages with the current one checked
public class SpinnerPopup extends PopupMenu implements PopupMenu.OnMenuItemClickListener
{
	private OnSpinnerSelectListener listener;

	public SpinnerPopup(Context context, View anchor)
	{
		super(context, anchor);
		String[] pages = context.getResources().getStringArray(R.array.main_spinner_entries);
		for (int i = 0; i < pages.length; i++)
			getMenu().add(0, i, i, pages[i]);
		// Exclusive checks in one group, so checking an item unchecks the others.
		getMenu().setGroupCheckable(0, true, true);
		setOnMenuItemClickListener(this);
	}

	public void setSelection(int position)
	{
		// The modulo keeps any index inside the menu: with 6 items, 7 checks item 1.
		getMenu().getItem(position % getMenu().size()).setChecked(true);
	}

	public void setOnSpinnerSelectListener(OnSpinnerSelectListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (listener != null)
			listener.onSpinnerSelected(item.getTitle().toString(), item.getItemId());
		return true;
	}
}
