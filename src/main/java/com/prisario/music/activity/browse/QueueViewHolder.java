/*
 * Row holder for one queue entry. A tap plays the queue item at this row's adapter position, and
 * the menu icon opens the item's menu dialog. Pressing the drag handle starts a drag through the
 * fragment's ItemTouchHelper. While dragged, the row gets a highlight; when it is released, it
 * goes back to the adapter's playing or normal color.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.QueueItemMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemTouchViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

final class QueueViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnTouchListener, ItemTouchViewHolder {
	Music song;
	final PlayQueueFragment fragment;
	ImageView dragView;
	ImageView menuButton;
	TextView titleView;
	TextView extraView;
	TextView timeView;

	public QueueViewHolder(PlayQueueFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		this.dragView = (ImageView) view.findViewById(R.id.music_item_drag);
		this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		this.titleView = (TextView) view.findViewById(R.id.music_item_title);
		this.extraView = (TextView) view.findViewById(R.id.music_item_extra);
		this.timeView = (TextView) view.findViewById(R.id.music_item_time);
		this.itemView.setOnClickListener(this);
		this.menuButton.setOnClickListener(this);
		this.dragView.setOnTouchListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (view == this.menuButton) {
			QueueItemMenuDialog.newInstance(song).show(this.fragment.getHostFragmentManager(), null);
		} else {
			// Plays by position rather than by the bound song, so this relies on the list order
			// matching the service queue.
			MusicPlayService.playAt(this.fragment.activity, getAdapterPosition());
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touching the drag handle starts dragging this row
			this.fragment.touchHelper.startDrag(this);
			// Returning true consumes the down event on the handle. Every other action returns
			// false and falls through to the view's default handling.
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void onItemSelected() {
		this.itemView.setBackgroundColor(0x80CCCCCC);
	}

	@Override
	public final void onItemClear() {
		View view = this.itemView;
		// The position is read after the drop, so a row that moved onto or off the current index
		// gets the matching color.
		int position = getAdapterPosition();
		view.setBackgroundColor(
				position == PlayQueueFragment.getPlayQueue().getCurrentIndex() ? this.fragment.adapter.playingColor : this.fragment.adapter.normalColor);
	}
}
