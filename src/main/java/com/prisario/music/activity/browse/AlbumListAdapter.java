/*
 * Feeds user playlists into a recycler list that has a header row, and lets rows be reordered by
 * drag. Binding fills each row with the set's artwork, its name, and its song count followed by
 * the fragment's suffix text. A drag swaps two entries in memory, renumbers every entry's sort
 * value from 1, and hands a separate list to SaveOrderTask, which stores the order through
 * TaskExecutor.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.prisario.music.view.recycle.HeaderRecyclerAdapter;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AlbumListAdapter extends HeaderRecyclerAdapter implements ItemMoveListener {
	private LayoutInflater inflater;
	private List items;
	final PlaylistFragment fragment;

	public AlbumListAdapter(PlaylistFragment playlistFragment,
			LayoutInflater layoutInflater) {
		this.fragment = playlistFragment;
		this.inflater = layoutInflater;
	}

	@Override
	public final void onBindItemViewHolder(BaseViewHolder holder, int i) {
		AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
		MusicSet musicSet = (MusicSet) this.items.get(i);
		albumViewHolder.musicSet = musicSet;
		AlbumImageLoader.loadMusicSetImage(albumViewHolder.albumImage, musicSet,
				MusicSetUtil.forType(2));
		albumViewHolder.titleView.setText(musicSet.getName());
		// The count and the suffix are joined as text, so a count of 12 shows as "12" followed by
		// the fragment's suffix string.
		albumViewHolder.artistView.setText(musicSet.getCount() + this.fragment.suffix);
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int from, int to) {
		// adapter positions include the header row
		int fromIndex = from - 1;
		int toIndex = to - 1;
		// For example, moving adapter position 3 to position 2 swaps list entries 2 and 1, because
		// the header takes adapter position 0.
		if (this.items != null && fromIndex < getDataCount() && toIndex < getDataCount()) {
			Collections.swap(this.items, fromIndex, toIndex);
			// Sort values follow list order, so the entry at index 0 gets 1, index 1 gets 2, and
			// so on. The task gets its own list, so later swaps on items do not change the order
			// it saves.
			List arrayList = new ArrayList(this.items);
			for (int i = 0; i < arrayList.size(); i++) {
				((MusicSet) arrayList.get(i)).setSort(i + 1);
			}
			TaskExecutor.execute(new SaveOrderTask(this, arrayList));
		}
	}

	@Override
	public final int getDataCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateItemViewHolder() {
		return new AlbumViewHolder(this.fragment, this.inflater
				.inflate(R.layout.fragment_album_list_item, null));
	}
}
