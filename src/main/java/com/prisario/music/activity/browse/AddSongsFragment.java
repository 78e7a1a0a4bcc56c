/*
 * Loads the library's default set and the target set's songs in one task and returns both in an
 * Object array. Index 0 feeds the adapter and index 1 becomes existingMusic. The adapter reads
 * musicSet, selectedMusics and existingMusic through package access, and updateSelection refreshes
 * the count label. The confirm button hands the fragment to AddSongsThread, and the back button
 * pops the host back stack.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks songs of the library to add to a playlist; the songs it already holds cannot be picked.
 */
public final class AddSongsFragment extends BaseFragment implements View.OnClickListener
{
	MusicSet musicSet;
	final List<Music> selectedMusics = new ArrayList<>();
	/**
	 * Starts as an empty list, not null, so membership checks work before the load finishes.
	 */
	List<Music> existingMusic = new ArrayList<>();
	private AddToListAdapter adapter;
	private TextView countView;

	public static AddSongsFragment newInstance(MusicSet musicSet)
	{
		AddSongsFragment fragment = new AddSongsFragment();
		Bundle args = new Bundle();
		args.putSerializable("set", musicSet);
		fragment.setArguments(args);
		return fragment;
	}

	// Tells every shown page that the lists changed
	public static void onAddFinished()
	{
		BaseFragment.dispatch(BaseFragment::onMusicListChanged);
	}

	void updateSelection()
	{
		countView.setText(getString(R.string.selected_count, selectedMusics.size()));
	}

	@Override
	protected Object loadData()
	{
		// Both lists are read in the same background call, so the adapter's items and
		// existingMusic arrive together in one onDataLoaded.
		return new Object[] {DBManager.getInstance().getMusicList(MusicSetUtil.getDefaultSet(activity)), DBManager.getInstance().getMusicList(musicSet)};
	}

	@Override
	protected void onDataLoaded(Object data)
	{
		existingMusic = (List<Music>) ((Object[]) data)[1];
		adapter.setItems((List<Music>) ((Object[]) data)[0]);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.main_back)
			goBack();
		else
			new AddSongsThread(this).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// Arguments survive recreation, so the set is read from them each time the view is built.
		musicSet = (MusicSet) getArguments().getSerializable("set");
		View root = inflater.inflate(R.layout.fragment_add_songs, null);
		root.findViewById(R.id.main_back).setOnClickListener(this);
		root.findViewById(R.id.add_confirm).setOnClickListener(this);
		countView = (TextView) root.findViewById(R.id.add_count);
		MusicRecyclerView recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.applyDefaultStyle();
		recyclerView.setEmptyView(root.findViewById(R.id.layout_list_empty));
		adapter = new AddToListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		// Fills the count label from the current size of selectedMusics before anything is picked.
		updateSelection();
		// Loading starts only after the adapter exists, because onDataLoaded writes to it.
		TaskExecutor.load(this);
		return root;
	}
}
