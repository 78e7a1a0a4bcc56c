/*
 * Playlist screen. A recycler list carries a header with three fixed entries (recent play, recent
 * add, favourites) and a title bar with an add button, followed by the user's playlists. loadData
 * gathers three song counts and the playlists into a PlaylistData, and onDataLoaded writes them
 * into the header labels and the adapter, then restores the saved scroll place. Scroll position
 * and offset go into ValueCache whenever a song list is opened from here. Song changes trigger a
 * delayed recount of recent plays.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.MusicSetMenuDialog;
import com.prisario.music.dialog.PlaylistCreateDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.util.PreferenceUtil;
import com.prisario.music.util.ValueCache;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayoutManager layoutManager;
	private AlbumListAdapter adapter;
	private View recentPlayBanner;
	/**
	 * Package-visible so that PlaylistCountUpdater can update it. It stays null until onCreateView
	 * runs.
	 */
	TextView recentPlayArtist;
	private ImageView recentPlayMenu;
	private View recentAddBanner;
	private TextView recentAddArtist;
	private ImageView recentAddMenu;
	private View favouriteBanner;
	private TextView favouriteArtist;
	private ImageView favouriteMenu;
	private View mainListBanner;
	private TextView mainListArtist;
	private ImageView mainPlaylistAdd;
	/**
	 * A space plus the des_all_music string, appended after every count shown on this screen. It
	 * is set only in onCreateView.
	 */
	String suffix;

	/**
	 * Stores the adapter position of the topmost visible child and its top pixel offset. For
	 * example, position 4 with top -30 later scrolls item 4 so it sits 30 px above the list's top
	 * edge. Nothing is saved when no child is laid out, so any earlier values stay in place.
	 */
	final void saveScrollPosition() {
		View firstView = this.layoutManager.getChildAt(0);
		if (firstView != null) {
			int top = firstView.getTop();
			int position = this.layoutManager.getPosition(firstView);
			ValueCache.put("FragmentPlaylist_lastOffset",
					top);
			ValueCache.put("FragmentPlaylist_lastPosition",
					position);
		}
	}

	@Override
	public final void onSongChanged(Music song) {
		super.onSongChanged(song);
		// Skipped before the view is built. Otherwise the recount runs 500 ms later on the label's
		// UI thread, through PlaylistCountUpdater.
		if (this.recentPlayArtist != null) {
			this.recentPlayArtist.postDelayed(new PlaylistCountUpdater(this),
					500);
		}
	}

	@Override
	protected final void onDataLoaded(Object obj) {
		PlaylistData playlistData = (PlaylistData) obj;
		// Labels are written only once onCreateView has built the adapter and the header views.
		// The scroll restore below runs regardless and checks the layout manager itself.
		if (this.adapter != null) {
			this.recentAddArtist.setText(
					playlistData.recentAddCount + this.suffix);
			this.recentPlayArtist.setText(playlistData.recentPlayCount + this.suffix);
			this.favouriteArtist.setText(
					playlistData.favouriteCount + this.suffix);
			this.adapter.setItems(playlistData.playlists);
			// The title shows the number of playlists in parentheses, for example " ( 5 )" for
			// five playlists.
			this.mainListArtist.setText(" ( " + this.adapter.getDataCount() + " )");
		}
		Object position = ValueCache.get("FragmentPlaylist_lastPosition");
		Object offset = ValueCache.get("FragmentPlaylist_lastOffset");
		// Scrolling is restored only when both the position and the offset were saved and the list
		// exists. Either one alone is ignored.
		if (position != null && offset != null && this.layoutManager != null) {
			this.layoutManager.scrollToPositionWithOffset((Integer) position, (Integer) offset);
		}
	}

	@Override
	protected final Object loadData() {
		PlaylistData playlistData = new PlaylistData();
		playlistData.recentAddCount = DBManager.getInstance()
				.getMusicCount(-3);
		playlistData.recentPlayCount = DBManager.getInstance()
				.getMusicCount(-2);
		playlistData.favouriteCount = DBManager.getInstance()
				.getMusicCount(1);
		playlistData.playlists = DBManager.getInstance().getPlaylists(false);
		return playlistData;
	}

	@Override
	public final void registerEventBus() {
		// Makes the same TaskExecutor.load call that onCreateView makes, so the counts and
		// playlists are fetched again.
		TaskExecutor.load(this);
	}

	@Override
	public final void onClick(View view) {
		// Banner taps save the scroll place before opening a song list. Menu icons open the set's
		// menu dialog without leaving this screen. Unknown ids are ignored.
		switch (view.getId()) {
		case R.id.list_recent_play_banner:
			saveScrollPosition();
			((MainActivity) this.activity)
					.showFragment(SongListFragment.newInstance(MusicSetUtil.getRecentPlay(this.activity)));
			return;
		case R.id.list_recent_play_menu:
			MusicSetMenuDialog.newInstance(MusicSetUtil.getRecentPlay(this.activity)).show(getHostFragmentManager(), null);
			return;
		case R.id.list_recent_add_banner:
			saveScrollPosition();
			((MainActivity) this.activity)
					.showFragment(SongListFragment.newInstance(MusicSetUtil.getRecentAdd(this.activity)));
			return;
		case R.id.list_recent_add_menu:
			MusicSetMenuDialog.newInstance(MusicSetUtil.getRecentAdd(this.activity)).show(getHostFragmentManager(), null);
			return;
		case R.id.list_favourite_banner:
			saveScrollPosition();
			((MainActivity) this.activity)
					.showFragment(SongListFragment.newInstance(MusicSetUtil.getFavourite(this.activity)));
			return;
		case R.id.list_favourite_menu:
			MusicSetMenuDialog.newInstance(MusicSetUtil.getFavourite(this.activity)).show(getHostFragmentManager(), null);
			return;
		case R.id.music_back:
			goBack();
			return;
		case R.id.main_playlist_add:
			PlaylistCreateDialog.newInstance(null, null, 0).show(getHostFragmentManager(), null);
			return;
		default:
			return;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		// Built before anything is loaded, because onDataLoaded appends it to every count.
		this.suffix = " " + this.activity.getString(R.string.des_all_music);
		View root = layoutInflater.inflate(R.layout.fragment_playlist, null);
		// The header is inflated on its own and installed as the adapter's header view, so it
		// scrolls with the playlists and takes adapter position 0.
		View header = layoutInflater
				.inflate(R.layout.fragment_playlist_header, null);
		this.recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
		this.recentPlayArtist = (TextView) this.recentPlayBanner
				.findViewById(R.id.list_recent_play_artist);
		this.recentPlayMenu = (ImageView) this.recentPlayBanner
				.findViewById(R.id.list_recent_play_menu);
		this.recentPlayMenu.setOnClickListener(this);
		this.recentPlayBanner.setOnClickListener(this);
		this.recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
		this.recentAddArtist = (TextView) this.recentAddBanner
				.findViewById(R.id.list_recent_add_artist);
		this.recentAddMenu = (ImageView) this.recentAddBanner
				.findViewById(R.id.list_recent_add_menu);
		this.recentAddMenu.setOnClickListener(this);
		this.recentAddBanner.setOnClickListener(this);
		this.favouriteBanner = header.findViewById(R.id.list_favourite_banner);
		this.favouriteArtist = (TextView) this.favouriteBanner
				.findViewById(R.id.list_favourite_artist);
		this.favouriteMenu = (ImageView) this.favouriteBanner
				.findViewById(R.id.list_favourite_menu);
		this.favouriteMenu.setOnClickListener(this);
		this.favouriteBanner.setOnClickListener(this);
		this.mainListBanner = header.findViewById(R.id.main_list_banner);
		this.mainListArtist = (TextView) this.mainListBanner
				.findViewById(R.id.main_list_artist);
		this.mainPlaylistAdd = (ImageView) this.mainListBanner
				.findViewById(R.id.main_playlist_add);
		// Only the add button gets a listener here. The title bar itself is not clickable through
		// this fragment.
		this.mainPlaylistAdd.setOnClickListener(this);
		MusicRecyclerView musicRecyclerView = (MusicRecyclerView) root
				.findViewById(R.id.recyclerview);
		// The adapter exists from here on, so onDataLoaded's null check passes once loading has
		// started below.
		this.adapter = new AlbumListAdapter(this, layoutInflater);
		this.layoutManager = new LinearLayoutManager(activity);
		this.layoutManager.setReverseLayout(false);
		musicRecyclerView.setLayoutManager(this.layoutManager);
		musicRecyclerView.applyDefaultStyle();
		this.adapter.setHeaderView(header);
		musicRecyclerView.setAdapter(this.adapter);
		// Dragging goes through ItemTouchCallback, with PlaylistFilter deciding which rows can
		// move. AlbumListAdapter receives the moves as ItemMoveListener.
		new ItemTouchHelper(new ItemTouchCallback(new PlaylistFilter(this)))
				.attachToRecyclerView(musicRecyclerView);
		// Loading starts only after the adapter and the layout manager exist, because onDataLoaded
		// uses both.
		TaskExecutor.load(this);
		if (PreferenceUtil.getInstance().shouldShowPlaylistGuide()) {
			PreferenceUtil.getInstance().markPlaylistGuideShown();
			((MainActivity) this.activity).showPlaylistGuide();
		}
		return root;
	}
}
