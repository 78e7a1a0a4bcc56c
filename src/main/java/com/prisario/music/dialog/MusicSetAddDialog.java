/*
 * Lists every playlist, favourites included, and adds one "new playlist" entry at the end of the
 * list. Tapping a playlist copies all the set's songs into it, then asks the play service to
 * refresh its queue and shows a toast. Tapping the last entry passes the set to
 * PlaylistCreateDialog, which fills the new list after it is named.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

// Adds a set's songs to favourites, a playlist, or a new playlist
public class MusicSetAddDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private MusicSet musicSet;
	/**
	 * Kept from onCreateDialog so that onClick maps a tapped index back to the same row; the index
	 * equal to its size is the extra "new playlist" entry.
	 */
	private List<MusicSet> playlists;

	public static MusicSetAddDialog newInstance(MusicSet set)
	{
		MusicSetAddDialog dialog = new MusicSetAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		musicSet = (MusicSet) getArguments().getSerializable("set");
		playlists = DBManager.getInstance().getPlaylists(true);
		// One slot more than the playlists. For example, 3 playlists give 4 items, and index 3 is
		// "new playlist".
		String[] items = new String[playlists.size() + 1];
		for (int i = 0; i < playlists.size(); i++)
			items[i] = playlists.get(i).getName();
		items[playlists.size()] = getString(R.string.playlist_new);
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.add_to_list).setItems(items, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == playlists.size())
		{
			PlaylistCreateDialog.newInstance(null, musicSet, 0).show(getFragmentManager(), null);
			return;
		}
		MusicSet target = playlists.get(which);
		// insertMusics skips songs the target already holds, so adding a set twice adds no
		// duplicates.
		DBManager.getInstance().insertMusics(DBManager.getInstance().getMusicList(musicSet), target);
		// Id 1 is the favourites row made in DBManager.onCreate, so only that target also sends
		// the favourite-changed action.
		if (target.getId() == 1)
			MusicPlayService.notifyFavouriteChanged(getActivity(), null);
		MusicPlayService.refreshQueue(getActivity());
		ToastUtil.show(getActivity(), R.string.added);
	}
}
