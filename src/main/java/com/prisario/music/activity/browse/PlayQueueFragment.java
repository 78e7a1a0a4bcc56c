/*
 * Shows a copy of the player's queue in QueueAdapter, under a title that counts from 1.
 * registerEventBus reloads the copy and the title. It runs from onCreateView, and through
 * BaseFragment.onMusicListChanged whenever lists change. onSongChanged only rebinds the rows and
 * updates the title.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayer;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;

/**
 * The play queue, titled "(current/total)"; rows are moved by their drag handle.
 */
public final class PlayQueueFragment extends BaseFragment
{
	TextView titleView;
	String titleText;
	QueueAdapter adapter;
	ItemTouchHelper touchHelper;

	public static MusicPlayer getPlayQueue()
	{
		return MyApplication.player;
	}

	private void updateTitle()
	{
		// getCurrentIndex counts from 0, so index 2 in a queue of 5 shows "(3/5)". The total comes
		// from the adapter, so it counts the copied list.
		titleView.setText(titleText + "(" + (getPlayQueue().getCurrentIndex() + 1) + "/" + adapter.getItemCount() + ")");
	}

	@Override
	public void onSongChanged(Music music)
	{
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	@Override
	public void registerEventBus()
	{
		// A copy is passed, so the adapter's list does not change under it when the player's queue
		// does.
		adapter.setItems(new ArrayList<>(getPlayQueue().getQueue()));
		updateTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_play_queue, null);
		titleView = (TextView) root.findViewById(R.id.main_title);
		titleText = getString(R.string.play_queue);
		RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new QueueAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		touchHelper = new ItemTouchHelper(new ItemTouchCallback(position -> true));
		touchHelper.attachToRecyclerView(recyclerView);
		// Called directly to fill the list and title once the adapter exists.
		registerEventBus();
		return root;
	}
}
