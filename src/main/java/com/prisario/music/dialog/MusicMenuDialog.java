/*
 * Builds an item list for one song from its arguments. Membership in the favourites set is checked
 * up front, so the second item reads add or remove. The third item is kept only for sets whose id
 * is above 0, and is cut off with Arrays.copyOf otherwise. onClick maps the chosen index to
 * playing the song, toggling it in favourites, or removing it from the set and refreshing the
 * queue.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.Arrays;
import java.util.Collections;

// Play, add to or remove from favourites, and for playlists remove from this list
public class MusicMenuDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private Music music;
	private MusicSet musicSet;
	private MusicSet favourite;
	private boolean isFavourite;

	public static MusicMenuDialog newInstance(Music music, MusicSet set)
	{
		MusicMenuDialog dialog = new MusicMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		music = (Music) getArguments().getSerializable("music");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		favourite = MusicSetUtil.getFavourite(getActivity());
		// Membership is read once, when the dialog is built. onClick relies on this flag to choose
		// between insert and remove.
		isFavourite = DBManager.getInstance().getMusicList(favourite).contains(music);
		String[] items = {getString(R.string.play), getString(isFavourite ? R.string.favourite_remove : R.string.favourite_add), getString(R.string.remove_from_list)};
		// Example: a set with id 5 gets all three items, while id 0 or below gets only play and
		// the favourite item, so which never reaches 2.
		return new AlertDialog.Builder(getActivity()).setTitle(music.getTitle()).setItems(Arrays.copyOf(items, musicSet.getId() > 0 ? 3 : 2), this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The indexes follow the items array: 0 plays, 2 removes from the set, and anything else
		// is the favourite toggle at 1.
		if (which == 0)
			MusicPlayService.playMusic(getActivity(), musicSet, music);
		else if (which == 2)
		{
			DBManager.getInstance().removeMusics(Collections.singletonList(music), musicSet);
			MusicPlayService.refreshQueue(getActivity());
		}
		else
		{
			if (isFavourite)
				DBManager.getInstance().removeMusics(Collections.singletonList(music), favourite);
			else
				DBManager.getInstance().insertMusics(Collections.singletonList(music), favourite);
			// Sent after either change, so the service hears that the song's favourite state
			// changed.
			MusicPlayService.notifyFavouriteChanged(getActivity(), music);
		}
	}
}
