/*
 * Shows every set that DBManager returns for id -6 as a folder list, through a FolderAdapter, with
 * a button that shuffles all music. loadData fetches the sets and onDataLoaded passes them to the
 * adapter. registerEventBus and onCreateView both start such a load through TaskExecutor.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

public final class FolderFragment extends BaseFragment
    implements View.OnClickListener
{
    private FolderAdapter adapter;
    private MusicRecyclerView recyclerView;

    public FolderFragment()
    {
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.main_shuffle_all:
        {
            MusicSet musicset = MusicSetUtil.getDefaultSet(activity);
            // If the default set is what the player already holds, only a random-next action is
            // sent; otherwise the default set starts playing with no chosen song.
            if(musicset.equals(MyApplication.player.getMusicSet()))
                MusicPlayService.sendAction(activity, "music_action_next_with_random");
            else
                MusicPlayService.playMusic(activity, musicset, null);
            return;
        }
        default:
            return;
        }
    }

    @Override
    protected final void onDataLoaded(Object obj)
    {
        // The adapter is created in onCreateView, so a result delivered before it exists is not
        // shown.
        if(adapter != null)
            adapter.setItems((List)obj);
    }

    @Override
    public final void registerEventBus()
    {
        TaskExecutor.load(this);
    }

    @Override
    protected final Object loadData()
    {
        return DBManager.getInstance().getMusicSets(-6);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_folder, null);
        recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(activity);
        linearlayoutmanager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearlayoutmanager);
        recyclerView.applyDefaultStyle();
        adapter = new FolderAdapter(this, layoutinflater);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.main_shuffle_all).setOnClickListener(this);
        // The load starts only after the adapter is attached, so the adapter already exists when
        // onDataLoaded runs.
        TaskExecutor.load(this);
        return view;
    }
}
