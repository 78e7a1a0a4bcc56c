/*
 * Shows a name field with OK and Cancel. OK creates the playlist through DBManager.createPlaylist.
 * An empty or taken name shows a toast and leaves the database unchanged. Otherwise the songs of
 * the stored source set, if there is one, are copied into the new list, and the play service is
 * asked to refresh its queue.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.mp3.playermusic.audioplayermp3.R;

// A name field that makes a new playlist, filled with the songs of songsFrom when given
public class PlaylistCreateDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private EditText nameEdit;

	/**
	 * songsFrom may be null, which gives an empty playlist.
	 */
	public static PlaylistCreateDialog newInstance(MusicSet toRename, MusicSet songsFrom, int type)
	{
		PlaylistCreateDialog dialog = new PlaylistCreateDialog();
		Bundle args = new Bundle();
		args.putSerializable("from", songsFrom);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		nameEdit = new EditText(getActivity());
		nameEdit.setHint(R.string.playlist_name);
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.playlist_new).setView(nameEdit)
				.setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Trimming makes a name of only spaces count as empty.
		String name = nameEdit.getText().toString().trim();
		// An empty name gives -1 without touching the database. createPlaylist also returns -1
		// when the name exists, so one check covers both, and the toast text tells the two apart.
		long id = name.isEmpty() ? -1 : DBManager.getInstance().createPlaylist(name);
		if (id < 0)
		{
			ToastUtil.show(getActivity(), name.isEmpty() ? R.string.playlist_name_empty : R.string.playlist_name_exists);
			return;
		}
		MusicSet from = (MusicSet) getArguments().getSerializable("from");
		if (from != null)
			DBManager.getInstance().insertMusics(DBManager.getInstance().getMusicList(from), new MusicSet((int) id, name, 0, 0));
		MusicPlayService.refreshQueue(getActivity());
	}
}
