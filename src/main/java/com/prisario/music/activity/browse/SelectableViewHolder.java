/*
 * Row holder for picking songs to add. A tap toggles the row's tick and adds or removes the bound
 * song in the owner's selection. It then asks the owner to refresh its selection display.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.mp3.playermusic.audioplayermp3.R;

final class SelectableViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {
	ImageView albumImage;
	ImageView selectButton;
	final AddSongsFragment owner;
	TextView titleView;
	TextView artistView;
	Music song;

	public SelectableViewHolder(AddSongsFragment fragment, View view) {
		super(view);
		this.owner = fragment;
		this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		// The menu icon slot serves as the tick. It gets no listener of its own, so it is toggled
		// only through the row's click.
		this.selectButton = (ImageView) view.findViewById(R.id.music_item_menu);
		this.titleView = (TextView) view.findViewById(R.id.music_item_title);
		this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
		this.itemView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// Songs already in the list have a disabled tick and cannot be picked
		if (!this.selectButton.isEnabled())
			return;
		this.selectButton.setSelected(!this.selectButton.isSelected());
		if (this.selectButton.isSelected()) {
			// The button's selected state and the owner's list flip together so they stay matched.
			// AddSongsThread inserts whatever this list holds.
			this.owner.selectedMusics.add(this.song);
		} else {
			this.owner.selectedMusics.remove(this.song);
		}
		this.owner.updateSelection();
	}
}
