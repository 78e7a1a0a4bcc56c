/*
 * Lists the songs of one MusicSet and offers shuffle, edit, sort, add and navigation actions whose
 * availability depends on the set's id. The set comes from the arguments written by newInstance,
 * or the default set when those are absent. onCreateView configures the screen from the set and
 * then calls TaskExecutor.load(this). loadData fetches the set's songs from DBManager.
 * onDataLoaded hands them to MusicAdapter, stores the count in the set and highlights the playing
 * song when this set is the player's current set.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicSortPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.lb.library.ToastUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.io.File;
import java.util.ArrayList;

public final class SongListFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Assigned in onCreateView; the playback callbacks and click handling read it and rely on the
	 * view having been created first.
	 */
	MusicSet musicSet;

	private MusicRecyclerView recyclerView;
	
	private LinearLayoutManager layoutManager;
	
	MusicAdapter adapter;
	
	private View emptyLayout;
	
	/**
	 * True when, at the last load, this set equalled the player's current set; highlights are
	 * applied only in that case.
	 */
	boolean isPlayingSet;
	
	
    public static SongListFragment newInstance(MusicSet musicSet)
    {
    	SongListFragment fragment = new SongListFragment();
		Bundle args = new Bundle();
		// Stored under the key set, the same key that onCreateView reads and that the edit screen
		// receives.
		args.putSerializable("set", musicSet);
		fragment.setArguments(args);
		return fragment;
    }
    
    @Override
    public final void onSongChanged(final Music currentSong)
    {
    	// Only the list being played updates its highlight; other lists ignore song changes here.
    	if (isPlayingSet)
    	{
    		adapter.setPlayingMusic(currentSong);
    	}
    	// The -2 set is reloaded shortly after the playing song changes
    	if (musicSet.getId() == -2 && recyclerView != null)
    		recyclerView.postDelayed(new ScrollRunnable(this), 500);
    }
	
	@Override
	protected final void onDataLoaded(Object data)
	{
		// Recomputed on every load, because the player's set may have changed since the last one.
		isPlayingSet = musicSet.equals(MyApplication.player.getMusicSet());
		adapter.setMusicList((ArrayList<Music>)data);
		// The set's count is taken from the adapter, so shuffle and edit check the size that was
		// just loaded.
		musicSet.setCount(adapter.getItemCount());
		if (isPlayingSet)
		{
			// The playing song is highlighted right after the list is replaced.
			adapter.setPlayingMusic(MyApplication.player.getCurrentMusic());
		}
	}

	@Override
	protected final Object loadData()
	{
		// onDataLoaded casts the result to ArrayList<Music>, so this query's return value must be
		// that type.
		return DBManager.getInstance().getMusicList(musicSet);
	}
	
	@Override
	public final void onMusicListChanged()
	{
		// Any list change reloads the whole set through TaskExecutor.
		TaskExecutor.load(this);
	}
	
    @Override
	public final void onClick(View view)
	{
        switch (view.getId())
        {
			case R.id.main_back:
				goBack();
				break;
			case R.id.main_more:
				((MainActivity)activity).openMoreMenu();
				break;
			case R.id.main_search:
				((MainActivity)activity).showFragment(new SearchFragment());
				break;
			case R.id.main_shuffle_all:
				// An empty set only shows a toast; for example, a count of 0 left by the last load
				// blocks shuffle.
				if (musicSet.getCount() == 0)
				{
					ToastUtil.show(activity, R.string.list_is_empty);
				}
				else if (!musicSet.equals(MyApplication.player.getMusicSet()))
				{
					// Another set is playing, so this set is started through playMusic with null
					// as the song argument.
					MusicPlayService.playMusic(activity, musicSet, null);
				}
				else
				{
					// This set is already playing, so the service is asked for a random next song
					// instead of starting the set again.
					MusicPlayService.sendAction(activity, "music_action_next_with_random");
				}
				break;
			case R.id.main_sort:
				new MusicSortPopup(activity).show(view);
				break;
			case R.id.main_edit:
			{
				if (musicSet.getCount() == 0)
				{
					ToastUtil.show(activity, R.string.list_is_empty);
				}
				else
				{
					Intent intent = new Intent(activity, ActivityEdit.class);
					// The whole set is passed under the extra key set, the same key used in
					// newInstance.
					intent.putExtra("set", musicSet);
					activity.startActivity(intent);
				}
				break;
			}
			case R.id.main_add:
				((MainActivity)activity).showFragment(AddSongsFragment.newInstance(musicSet));
				break;
			// The empty-list button, made visible only for sets with a positive id, opens the same
			// add screen as main_add.
			case R.id.empty_button:
				((MainActivity)activity).showFragment(AddSongsFragment.newInstance(musicSet));
				break;
			default:
				break;
        }
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		Bundle arguments = getArguments();
		MusicSet set = arguments != null ? (MusicSet)arguments.getSerializable("set") : null;
		// Missing arguments and a missing set both fall back to the default set.
		musicSet = set == null ? MusicSetUtil.getDefaultSet(activity) : set;
        View root = inflater.inflate(R.layout.fragment_music, null);
        emptyLayout = root.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id show an add button inside the empty view.
        if (musicSet.getId() > 0 )
        {
        	View emptyButton = emptyLayout.findViewById(R.id.empty_button);
        	emptyButton.setVisibility(View.VISIBLE);
        	emptyButton.setOnClickListener(this);
        }
        recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyLayout);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.applyDefaultStyle();
        adapter = new MusicAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        // Only sets with a positive id can be reordered by dragging
        if (musicSet.getId() > 0)
        {
        	ItemTouchCallback callback = new ItemTouchCallback(new ItemDragCallback(this));
        	new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        }
        
        View topLayout = root.findViewById(R.id.main_title_layout);
        View dividerView = root.findViewById(R.id.main_divider);
        // For the -1 set, the title bar and divider are hidden, so its search, more and back
        // buttons are never wired.
        if (musicSet.getId() == -1)
        {
			topLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
        }
        else
        {	
        	TextView titleText = (TextView) topLayout.findViewById(R.id.main_title);
        	// The -6 set is named by a path; only its last part is shown
        	if (musicSet.getId() == -6)
        	{
        		String path = musicSet.getName();
				// For example, a name of /a/b/Rock shows Rock.
				titleText.setText(new File(path).getName());
        	}
        	else
        		titleText.setText(musicSet.getName());
        	topLayout.findViewById(R.id.main_search).setOnClickListener(this);
        	topLayout.findViewById(R.id.main_more).setOnClickListener(this);
        	topLayout.findViewById(R.id.main_back).setOnClickListener(this);
        }

        root.findViewById(R.id.main_shuffle_all).setOnClickListener(this);
        root.findViewById(R.id.main_edit).setOnClickListener(this);
        // Positive ids get a working add button and a hidden sort button; other ids hide add, and
        // hide sort only for the -2 set.
        if (musicSet.getId() > 0)
        {
        	root.findViewById(R.id.main_add).setOnClickListener(this);
        	root.findViewById(R.id.main_sort).setVisibility(View.GONE);
        }
        else
        {
        	root.findViewById(R.id.main_add).setVisibility(View.GONE);
        	if (musicSet.getId() == -2)
        	{
        		root.findViewById(R.id.main_sort).setVisibility(View.GONE);
        	}
        	else
        	{
        		root.findViewById(R.id.main_sort).setOnClickListener(this);
        	}
        }
        
        // The first load starts after the adapter is attached, so onDataLoaded has an adapter to
        // fill.
        TaskExecutor.load(this);
        return root;
    }
}
