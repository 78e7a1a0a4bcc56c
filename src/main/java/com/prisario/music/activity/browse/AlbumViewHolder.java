/*
 * Row holder for a playlist entry. The menu icon opens the set's menu dialog, and a tap elsewhere
 * on the row saves the list's scroll place and opens that set's song list. When a drag starts or
 * ends, the row's background switches between a flat highlight and the normal button selector.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicSetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.prisario.music.view.recycle.ItemTouchViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

final class AlbumViewHolder extends BaseViewHolder
		implements View.OnClickListener, ItemTouchViewHolder {
	/**
	 * Set by the adapter on every bind, so clicks act on whichever playlist the row currently
	 * shows.
	 */
	MusicSet musicSet;
	final PlaylistFragment fragment;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;

	public AlbumViewHolder(PlaylistFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		this.titleView = (TextView) view.findViewById(R.id.music_item_title);
		this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
		this.menuButton.setOnClickListener(this);
		this.itemView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (view == this.menuButton) {
			MusicSetMenuDialog.newInstance(this.musicSet).show(this.fragment.getHostFragmentManager(), null);
			return;
		}
		// Saved before navigating so that PlaylistFragment.onDataLoaded can return the list to
		// this place when the screen reloads.
		this.fragment.saveScrollPosition();
		((MainActivity) this.fragment.activity)
				.showFragment(SongListFragment.newInstance(this.musicSet));
	}

	@Override
	public final void onItemSelected() {
		this.itemView.setBackgroundColor(0xCCCCCCCC);
	}

	@Override
	public final void onItemClear() {
		// Restores the selector drawable that onItemSelected replaced with a flat color.
		this.itemView.setBackgroundResource(R.drawable.simple_button_selector);
	}
}
