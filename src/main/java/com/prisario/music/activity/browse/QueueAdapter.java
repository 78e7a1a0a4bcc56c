/*
 * Shows the play queue as a list in which the current song's row is tinted and rows can be dragged
 * into a new order. Each move swaps the two entries locally, tells MusicPlayService to move the
 * same item in the real queue, and rewrites the fragment title as position over total. The view
 * type is fixed once, from the device orientation, when the adapter is created.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.lb.library.DeviceUtil;
import com.lb.library.TimeUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.Collections;
import java.util.List;

final class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
	private LayoutInflater inflater;
	private List items;
	final PlayQueueFragment fragment;
	/**
	 * Background for the row at the queue's current index. QueueViewHolder also reads these two
	 * colors when a drag ends.
	 */
	int playingColor;
	int normalColor;
	private int viewType;

	public QueueAdapter(PlayQueueFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
		this.playingColor = 0x403DA6F9;
		this.normalColor = 0;
		// Every row reports this same type: 1 in landscape and 2 otherwise.
		this.viewType = DeviceUtil.isLandscape(fragment.activity) ? 1 : 2;
	}

	@Override
	public final int getItemCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final int getItemViewType(int position) {
		return this.viewType;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new QueueViewHolder(this.fragment, this.inflater
				.inflate(R.layout.music_play_fragment_list_item, parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QueueViewHolder viewHolder = (QueueViewHolder) holder;
		Music song = (Music) this.items
				.get(position);
		viewHolder.song = song;
		viewHolder.titleView.setText(song.getTitle());
		viewHolder.extraView.setText(song.getArtist());
		viewHolder.timeView.setText(TimeUtil.formatDuration(song.getDuration()));
		// The highlight compares the row position with the queue's current index, so it is correct
		// only while the list and the queue share the same order.
		if (position == PlayQueueFragment.getPlayQueue().getCurrentIndex()) {
			viewHolder.itemView.setBackgroundColor(this.playingColor);
		} else {
			viewHolder.itemView.setBackgroundColor(this.normalColor);
		}
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int position, int position2) {
		if (this.items != null && position < getItemCount()
				&& position2 < getItemCount()) {
			// The local swap and the service move use the same two indices, which keeps the list
			// and the playing queue in step.
			Collections.swap(this.items, position, position2);
			MusicPlayService.moveQueueItem(this.fragment.activity, position, position2);
			// The title is rebuilt from the playing song's new list index. For example, index 2 in
			// a 10-item list gives titleText followed by "(3/10)". If the song is not in the list,
			// indexOf returns -1 and the title shows "(0/10)".
			this.fragment.titleView.setText(this.fragment.titleText + "("
					+ (this.items.indexOf(PlayQueueFragment.getPlayQueue().getCurrentMusic()) + 1) + "/"
					+ this.fragment.adapter.getItemCount() + ")");
		}
	}
}
