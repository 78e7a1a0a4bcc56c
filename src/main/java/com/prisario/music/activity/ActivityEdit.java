/*
 * Builds a multiple-choice list from the titles of the songs DBManager returns for the set in the
 * intent, with a delete button below it. A click on the button collects the ticked songs by
 * position and passes them with the set to DBManager.removeMusics. It then asks MusicPlayService
 * to refresh its queue and closes the activity. Positions map to songs because titles and musics
 * are filled in the same order, and musics is only set in onCreate.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MusicPlayService;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.ArrayList;
import java.util.List;

// Ticks songs of the "set" extra and removes them: from the playlist for ids above 0, else from the library
public class ActivityEdit extends BaseActivity implements View.OnClickListener
{
	private MusicSet musicSet;
	private List<Music> musics;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		musicSet = (MusicSet) getIntent().getSerializableExtra("set");
		// musics is kept as a field so onClick can turn checked positions back into songs, since
		// title i belongs to musics.get(i).
		musics = DBManager.getInstance().getMusicList(musicSet);
		List<String> titles = new ArrayList<>();
		for (Music music : musics)
			titles.add(music.getTitle());
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
		Button remove = new Button(this);
		remove.setText(R.string.delete);
		remove.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A width of -1 is MATCH_PARENT. A height of 0 with weight 1 lets the list take whatever
		// height the button leaves, so the button stays on screen below a long list.
		layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
		layout.addView(remove);
		setContentView(layout);
	}

	@Override
	public void onClick(View view)
	{
		List<Music> ticked = new ArrayList<>();
		// The array holds only positions the user has touched, and get(i) returns false for a
		// missing key, so untouched rows count as unticked.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < musics.size(); i++)
			if (checked.get(i))
				ticked.add(musics.get(i));
		// When nothing is ticked, an empty list is passed here, and the queue refresh and finish
		// still run.
		DBManager.getInstance().removeMusics(ticked, musicSet);
		MusicPlayService.refreshQueue(this);
		finish();
	}
}
