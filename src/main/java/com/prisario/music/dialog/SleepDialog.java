/*
 * Lists the entries of the sleep_entries array. A tap reads the value at the same index of
 * sleep_minutes and hands it to the parent MoreFragment's setSleepTimer.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prisario.music.activity.browse.MoreFragment;
import com.mp3.playermusic.audioplayermp3.R;

// Minute choices for the sleep timer; the first, "close", is 0
public class SleepDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	public static SleepDialog newInstance()
	{
		return new SleepDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.sleep).setItems(R.array.sleep_entries, this).create();
	}

	/**
	 * Both arrays must have the same length and order. The dialog must be shown from a
	 * MoreFragment's child fragment manager, or the cast of the parent fragment fails.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((MoreFragment) getParentFragment()).setSleepTimer(getResources().getIntArray(R.array.sleep_minutes)[which]);
	}
}
