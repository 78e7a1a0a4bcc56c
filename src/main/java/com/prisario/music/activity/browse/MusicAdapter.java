/*
 * Binds the songs of SongListFragment's set, loading album art for each row and colouring the row
 * of playingMusic when the fragment marks its set as the playing one. A row click plays the song
 * through MusicPlayService with the fragment's set. The menu button opens MusicMenuDialog on the
 * host fragment manager. Drag moves arrive through onItemMove, which swaps the two positions in
 * the list and writes the whole new order to DBManager on TaskExecutor.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Songs of SongListFragment's set with the playing one marked; moves are saved for playlists.
 */
final class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> implements ItemMoveListener
{
	private final LayoutInflater inflater;
	private List<Music> items = new ArrayList<>();
	private Music playingMusic;
	final SongListFragment fragment;

	MusicAdapter(SongListFragment fragment, LayoutInflater inflater)
	{
		this.fragment = fragment;
		this.inflater = inflater;
	}

	void setMusicList(ArrayList<Music> list)
	{
		// The list is kept, not copied, so the swaps in onItemMove also change the caller's list.
		items = list;
		notifyDataSetChanged();
	}

	void setPlayingMusic(Music music)
	{
		playingMusic = music;
		// Every row is rebound, because the old and the new playing rows can be anywhere in the
		// list.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new MusicViewHolder(inflater.inflate(R.layout.fragment_music_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MusicViewHolder holder, int position)
	{
		Music music = items.get(position);
		holder.song = music;
		AlbumImageLoader.loadMusicImage(holder.albumImage, music, MusicSetUtil.forType(-1));
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		// isPlayingSet is checked first, so the same song shown in a set that is not playing is
		// not marked.
		if (fragment.isPlayingSet && music.equals(playingMusic))
			holder.itemView.setBackgroundResource(R.color.item_select_color);
		else
			holder.itemView.setBackgroundResource(R.drawable.simple_button_selector);
	}

	@Override
	public void onItemMove(int from, int to)
	{
		Collections.swap(items, from, to);
		// The copy is taken on the UI thread, so later swaps cannot change the order the
		// background write sees. Example: moving position 2 to 1 in [a, b, c] saves [a, c, b].
		final List<Music> order = new ArrayList<>(items);
		TaskExecutor.execute(() -> DBManager.getInstance().updateMusicSort(fragment.musicSet, order));
	}

	final class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		final ImageView albumImage;
		final ImageView menuButton;
		final TextView titleView;
		final TextView artistView;
		/**
		 * Set on every bind, so a recycled holder's click acts on the song it now shows.
		 */
		Music song;

		MusicViewHolder(View view)
		{
			super(view);
			albumImage = (ImageView) view.findViewById(R.id.music_item_album);
			menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
			titleView = (TextView) view.findViewById(R.id.music_item_title);
			artistView = (TextView) view.findViewById(R.id.music_item_artist);
			menuButton.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			// The set is passed along, so the dialog and playback act within the list where the
			// song was tapped.
			if (view == menuButton)
				MusicMenuDialog.newInstance(song, fragment.musicSet).show(fragment.getHostFragmentManager(), null);
			else
				MusicPlayService.playMusic(fragment.activity, fragment.musicSet, song);
		}
	}
}
