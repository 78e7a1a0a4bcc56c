/*
 * Row holder for a search result. The menu icon opens the song's menu dialog for the fragment's
 * set, and a tap anywhere else closes the keyboard and plays the song within that set.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

final class SearchViewHolder extends BaseViewHolder
		implements View.OnClickListener {
	/**
	 * Set by SearchAdapter on every bind, so both actions use the song the row currently shows.
	 */
	Music song;
	final SearchFragment fragment;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;

	public SearchViewHolder(SearchFragment fragment, View view) {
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
			MusicMenuDialog.newInstance(this.song, this.fragment.musicSet).show(this.fragment.getHostFragmentManager(),
					null);
			return;
		}
		// The keyboard is closed through the search box's window token before playback starts.
		this.fragment.inputMethodManager
				.hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
		MusicPlayService.playMusic(this.fragment.activity, this.fragment.musicSet, this.song);
	}
}
