/*
 * Puts PlayQueueFragment inside a dialog by hosting it in a FrameLayout through the child fragment
 * manager.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.music.activity.browse.PlayQueueFragment;
import com.mp3.playermusic.audioplayermp3.R;

// The play queue in a dialog
public class PlayingListDialog extends DialogFragment
{
	public static PlayingListDialog newInstance()
	{
		return new PlayingListDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FrameLayout layout = new FrameLayout(getActivity());
		// The container needs this id so the transaction can find where to place the fragment.
		layout.setId(R.id.queue_container);
		// On recreation, the child fragment manager restores the fragment itself; adding it again
		// would stack a second queue.
		if (savedInstanceState == null)
			getChildFragmentManager().beginTransaction().add(R.id.queue_container, new PlayQueueFragment()).commit();
		return layout;
	}
}
