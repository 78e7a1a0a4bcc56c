/*
 * Shows a list of music sets of one kind, chosen by the setId argument, with a shuffle-all button
 * and, for two of the ids, a sort popup. loadData asks DBManager for the sets of setId, and
 * onDataLoaded hands that list to a MusicSetListAdapter and then reapplies a scroll position kept
 * in ValueCache. setId has to be read from the arguments in onCreateView before any load, because
 * both the query and the adapter's row images depend on it.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AlbumSortPopup;
import com.prisario.music.dialog.ArtistSortPopup;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.util.ValueCache;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

public final class AlbumFragment extends BaseFragment
    implements View.OnClickListener
{
    private MusicRecyclerView recyclerView;
    private MusicSetListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Also read by MusicSetListAdapter to choose the image type of each row.
     */
    int setId;

    public AlbumFragment()
    {
    }

    /**
     * Both values must be present. They are stored together by MusicSetListViewHolder under keys
     * that end with setId, so each kind of set keeps its own pair.
     */
    private void restoreScrollPosition()
    {
        Integer position = (Integer)ValueCache.get("FragmentAlbum_lastPosition" + setId);
        Integer offset = (Integer)ValueCache.get("FragmentAlbum_lastOffset" + setId);
        // Nothing happens while either key is missing, so the first visit keeps the list at its
        // top.
        if(position != null && offset != null)
            layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.main_shuffle_all:
        {
            MusicSet musicset = MusicSetUtil.getDefaultSet(activity);
            // When the default set is already the player's set, it is not restarted; the service
            // is told to jump to a random next song instead. Otherwise the default set starts
            // playing with no chosen song.
            if(musicset.equals(MyApplication.player.getMusicSet()))
            {
                MusicPlayService.sendAction(activity, "music_action_next_with_random");
                return;
            }
            MusicPlayService.playMusic(activity, musicset, null);
            return;
        }
        case R.id.main_sort:
            if(setId == -5)
            {
                (new AlbumSortPopup(activity)).show(view);
                return;
            }
            if(setId == -4)
                (new ArtistSortPopup(activity)).show(view);
            return;
        default:
            return;
        }
    }

    @Override
    protected final void onDataLoaded(Object obj)
    {
        // The adapter only exists after onCreateView, so a result arriving earlier is not applied.
        if(adapter != null)
            adapter.setItems((List)obj);
        // The scroll is restored after the items are set, so the saved position refers to rows
        // that exist.
        restoreScrollPosition();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Restoring here as well brings the list back to its saved place when returning with data
        // already loaded.
        restoreScrollPosition();
    }

    @Override
    public final void registerEventBus()
    {
        TaskExecutor.load(this);
    }

    @Override
    protected final Object loadData()
    {
        return DBManager.getInstance().getMusicSets(setId);
    }

    public static AlbumFragment newInstance(int i)
    {
        AlbumFragment albumfragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        // The id travels in the arguments bundle, which onCreateView reads back under the key
        // setId.
        bundle.putInt("setId", i);
        albumfragment.setArguments(bundle);
        return albumfragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if(getArguments() != null)
            setId = getArguments().getInt("setId", -5);
        else
            setId = -5;
        View view = layoutinflater.inflate(R.layout.fragment_album, null);
        recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
        adapter = new MusicSetListAdapter(this, layoutinflater);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.applyDefaultStyle();
        recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.main_shuffle_all).setOnClickListener(this);
        // sorting is only offered for albums and artists
        if(setId == -5 || setId == -4)
            view.findViewById(R.id.main_sort).setOnClickListener(this);
        else
            view.findViewById(R.id.main_sort).setVisibility(View.GONE);
        TaskExecutor.load(this);
        return view;
    }
}
