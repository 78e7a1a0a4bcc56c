/*
 * Shows a menu titled with the set's name: item 0 plays the set, item 1 opens MusicSetAddDialog,
 * and item 2, when shown, deletes the playlist. The set comes back from the fragment arguments on
 * each creation, so it survives recreation.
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
import com.mp3.playermusic.audioplayermp3.R;

// Play, add the set's songs to a playlist, and for user playlists delete
public class MusicSetMenuDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private MusicSet musicSet;

	public static MusicSetMenuDialog newInstance(MusicSet set)
	{
		MusicSetMenuDialog dialog = new MusicSetMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		musicSet = (MusicSet) getArguments().getSerializable("set");
		// Only ids above 1 get Delete. Favourites (id 1) and the negative built-in sets get two
		// items, so onClick never sees index 2 for them.
		String[] items = musicSet.getId() > 1 ? new String[] {getString(R.string.play), getString(R.string.add_to_list), getString(R.string.delete)}
				: new String[] {getString(R.string.play), getString(R.string.add_to_list)};
		return new AlertDialog.Builder(getActivity()).setTitle(musicSet.getName()).setItems(items, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
			MusicPlayService.playMusic(getActivity(), musicSet, null);
		else if (which == 1)
			MusicSetAddDialog.newInstance(musicSet).show(getFragmentManager(), null);
		else
		{
			// Removes the playlist row and its song rows, then asks the service to refresh its
			// queue.
			DBManager.getInstance().deletePlaylist(musicSet);
			MusicPlayService.refreshQueue(getActivity());
		}
	}
}
