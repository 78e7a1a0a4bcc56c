/*
 * Shows a menu titled with the song's title and a single "remove from queue" item. Tapping it
 * sends that song to the play service's remove action. The song is read from the fragment
 * arguments each time, so it survives recreation.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.mp3.playermusic.audioplayermp3.R;

// Removes a song from the play queue
public class QueueItemMenuDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	public static QueueItemMenuDialog newInstance(Music music)
	{
		QueueItemMenuDialog dialog = new QueueItemMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Music music = (Music) getArguments().getSerializable("music");
		return new AlertDialog.Builder(getActivity()).setTitle(music.getTitle()).setItems(new String[] {getString(R.string.remove_from_queue)}, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Which item was tapped does not matter, because the menu has only one.
		MusicPlayService.removeQueueItem(getActivity(), (Music) getArguments().getSerializable("music"));
	}
}
