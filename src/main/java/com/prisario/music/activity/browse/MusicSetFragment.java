/*
 * Shows one music set: a large header image, its name and song count, and its songs in a
 * MusicSetAdapter, with buttons to add songs, play or shuffle the set, sort, search and go back.
 * The set comes from the "set" argument and must be in musicSet before loading, since loadData
 * asks DBManager for that set's songs. onDataLoaded decides whether this set is the one the player
 * holds and, if so, highlights the current song. onSongChanged keeps that highlight moving only
 * while playing is true.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicSetAddDialog;
import com.prisario.music.dialog.MusicSortPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.lb.library.ScreenUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;

public final class MusicSetFragment extends BaseFragment
    implements View.OnClickListener
{
    private MusicRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView countView;
    private MusicSetAdapter adapter;
    /**
     * Read by MusicSetAdapter on every bind; it stays false until the first load finishes.
     */
    boolean playing;
    MusicSet musicSet;

    public MusicSetFragment()
    {
        playing = false;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.main_back:
            goBack();
            return;
        // These cases cast the activity to MainActivity, so the fragment must be hosted by one.
        case R.id.main_more:
            ((MainActivity)activity).openMoreMenu();
            return;
        case R.id.main_search:
            ((MainActivity)activity).showFragment(new SearchFragment());
            return;
        case R.id.musicset_add:
            MusicSetAddDialog.newInstance(musicSet).show(getHostFragmentManager(), null);
            return;
        case R.id.musicset_mode:
        {
            // If this set is already the player's set, only a random-next action is sent;
            // otherwise the set starts playing with no chosen song.
            if(musicSet.equals(MyApplication.player.getMusicSet()))
            {
                MusicPlayService.sendAction(activity, "music_action_next_with_random");
                return;
            }
            MusicPlayService.playMusic(activity, musicSet, null);
            return;
        }
        case R.id.musicset_sort:
            (new MusicSortPopup(activity)).show(view);
            return;
        case R.id.empty_button:
            ((MainActivity)activity).showFragment(AddSongsFragment.newInstance(musicSet));
            return;
        default:
            return;
        }
    }

    @Override
    public final void onSongChanged(Music music)
    {
        // A song change while another set plays leaves the list untouched.
        if(playing)
            adapter.selectSong(music);
    }

    @Override
    protected final Object loadData()
    {
        return DBManager.getInstance().getMusicList(musicSet);
    }

    @Override
    protected final void onDataLoaded(Object obj)
    {
        // playing is set before setItems, so the rows drawn for the new list already use the right
        // flag.
        playing = musicSet.equals(MyApplication.player.getMusicSet());
        // The cast requires loadData to have returned an ArrayList.
        adapter.setItems((ArrayList)obj);
        if(playing)
            adapter.selectSong(MyApplication.player.getCurrentMusic());
        // The count shown is the number of rows: 7 songs gives "7", then a space and the
        // des_all_music text.
        countView.setText(adapter.getItemCount() + " " + activity.getResources().getString(R.string.des_all_music));
    }

    @Override
    public final void registerEventBus()
    {
        TaskExecutor.load(this);
    }

    public static MusicSetFragment newInstance(MusicSet musicset)
    {
        MusicSetFragment musicsetfragment = new MusicSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicset);
        musicsetfragment.setArguments(bundle);
        return musicsetfragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        Bundle arguments = getArguments();
        MusicSet musicset = null;
        if(arguments != null)
            musicset = (MusicSet)arguments.getSerializable("set");
        // With no arguments or no "set" entry, the default set is shown.
        if(musicset == null)
            musicset = MusicSetUtil.getDefaultSet(activity);
        musicSet = musicset;
        View view = layoutinflater.inflate(R.layout.fragment_album_music, null);
        ImageView imageview = (ImageView)view.findViewById(R.id.musicset_album);
        // The width is the screen width, and the height equals it in portrait and is half of it in
        // landscape; a width of 1080 gives 1080×1080 or 1080×540.
        int width = ScreenUtil.getScreenWidth(activity);
        int height;
        if(ScreenUtil.isPortrait(activity))
            height = width;
        else
            height = width / 2;
        // placeholder image depends on the kind of set
        int defaultImage;
        // Any id not listed below falls back to th_music_large.
        switch(musicSet.getId())
        {
        case -8:
            defaultImage = R.drawable.th_genres_large;
            break;
        case -6:
            defaultImage = R.drawable.th_folder_large;
            break;
        case -5:
            defaultImage = R.drawable.th_album_large;
            break;
        case -4:
            defaultImage = R.drawable.th_artist_large;
            break;
        default:
            defaultImage = R.drawable.th_music_large;
            break;
        }
        AlbumImageLoader.loadLargeImage(imageview, musicSet, width, height, defaultImage);
        ((TextView)view.findViewById(R.id.musicset_name)).setText(musicSet.getName());
        countView = (TextView)view.findViewById(R.id.musicset_count);
        view.findViewById(R.id.musicset_add).setOnClickListener(this);
        view.findViewById(R.id.musicset_mode).setOnClickListener(this);
        view.findViewById(R.id.musicset_sort).setOnClickListener(this);
        recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.applyDefaultStyle();
        adapter = new MusicSetAdapter(this, layoutinflater);
        recyclerView.setAdapter(adapter);
        ((TextView)view.findViewById(R.id.main_title)).setText(musicSet.getName());
        view.findViewById(R.id.main_search).setOnClickListener(this);
        view.findViewById(R.id.main_more).setOnClickListener(this);
        view.findViewById(R.id.main_back).setOnClickListener(this);
        // Loading starts only after musicSet, countView and the adapter are all set, since
        // onDataLoaded uses each of them.
        TaskExecutor.load(this);
        return view;
    }
}
