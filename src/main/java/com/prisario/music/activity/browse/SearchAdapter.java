/*
 * Holds every song of the search set and shows, below a header row, the ones whose title or artist
 * contains the current keyword. setItems replaces the full list and then applies the last keyword
 * again, so newly loaded data keeps the filter. filter rebuilds the shown list and shows or hides
 * the fragment's clear button.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.prisario.music.view.recycle.HeaderRecyclerAdapter;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;
import java.util.List;

final class SearchAdapter extends HeaderRecyclerAdapter {
	private LayoutInflater inflater;
	private final List allItems = new ArrayList();
	private final List filteredItems = new ArrayList();
	/**
	 * The last keyword passed to filter. It is null until the first text change.
	 */
	private String keyword;
	final SearchFragment fragment;

	public SearchAdapter(SearchFragment fragment, LayoutInflater layoutInflater) {
		this.fragment = fragment;
		this.inflater = layoutInflater;
	}

	@Override
	public final void onBindItemViewHolder(BaseViewHolder holder, int i) {
		SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
		Music music = (Music) this.filteredItems.get(i);
		AlbumImageLoader.loadMusicImage(searchViewHolder.albumImage, music,
				MusicSetUtil.forType(-1));
		searchViewHolder.titleView.setText(music.getTitle());
		searchViewHolder.artistView.setText(music.getArtist());
		searchViewHolder.song = music;
	}

	public final void setItems(List list) {
		this.allItems.clear();
		this.allItems.addAll(list);
		// Running the filter again keeps the current results in line with the typed text when data
		// arrives after the user has started typing.
		filter(this.keyword);
	}

	public final void filter(String str) {
		boolean matched = false;
		this.keyword = str;
		this.filteredItems.clear();
		// An empty keyword shows every song and hides the clear button.
		if (StringUtil.isEmpty(str)) {
			this.fragment.cancelButton.setVisibility(View.GONE);
			this.filteredItems.addAll(this.allItems);
		} else {
			this.fragment.cancelButton.setVisibility(View.VISIBLE);
			for (Music music : (List<Music>) this.allItems) {
				// Only the song fields are lowercased here; the keyword is matched as given, after
				// SearchFragment has trimmed and lowercased it. For example, the keyword "love"
				// matches the title "Loves Me" because "loves me" contains it.
				if (music.getTitle().toLowerCase().contains(str) || music.getArtist().toLowerCase().contains(str)) {
					matched = true;
				}
				if (matched) {
					this.filteredItems.add(music);
					matched = false;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getDataCount() {
		return this.filteredItems != null ? this.filteredItems.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateItemViewHolder() {
		return new SearchViewHolder(this.fragment, this.inflater.inflate(R.layout.fragment_music_list_item, null));
	}
}
