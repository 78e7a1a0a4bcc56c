/*
 * Shows the player's current song by polling MyApplication.player every 500 ms, through a Runnable
 * that reposts itself on a Handler made with the activity. Polling starts in onResume and stops in
 * onPause, so nothing updates while the activity is hidden. The buttons and the seek bar do not
 * touch the player directly; they send actions or a seek position to MusicPlayService. While the
 * user drags the seek bar, the seeking flag keeps the poll from moving the thumb under the finger.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.lb.library.TimeUtil;
import com.mp3.playermusic.audioplayermp3.R;

// The playing song with its art, a seek bar with times, previous, play/pause and next
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private final Handler handler = new Handler();
	private TextView titleText;
	private TextView artistText;
	private TextView timeText;
	private TextView durationText;
	private ImageView albumImage;
	private SeekBar seekBar;
	private View playPauseButton;
	private Music shownMusic;
	private boolean seeking;
	/**
	 * Each run redraws the title, artist, duration and art only when the song differs from the
	 * last one shown, so they are not reloaded twice a second. Play state and position update on
	 * every run.
	 */
	private final Runnable refresh = new Runnable()
	{
		@Override
		public void run()
		{
			Music music = MyApplication.player.getCurrentMusic();
			if (music != null && !music.equals(shownMusic))
			{
				titleText.setText(music.getTitle());
				artistText.setText(music.getArtist());
				durationText.setText(TimeUtil.formatDuration(music.getDuration()));
				// The max is the song's duration, so progress is a position in the same unit that
				// getPosition reports and seekTo is given.
				seekBar.setMax(music.getDuration());
				AlbumImageLoader.loadMusicImage(albumImage, music, MusicSetUtil.forType(-1));
			}
			// Stored even when null, so a song that comes back after a null gap is drawn again.
			shownMusic = music;
			playPauseButton.setSelected(MyApplication.player.isPlaying());
			if (!seeking)
			{
				seekBar.setProgress(MyApplication.player.getPosition());
				timeText.setText(TimeUtil.formatDuration(MyApplication.player.getPosition()));
			}
			// Reposting from inside run keeps the loop going, and onPause removes the pending post
			// to end it.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		titleText = (TextView) findViewById(R.id.play_title);
		artistText = (TextView) findViewById(R.id.play_artist);
		timeText = (TextView) findViewById(R.id.play_time);
		durationText = (TextView) findViewById(R.id.play_duration);
		albumImage = (ImageView) findViewById(R.id.play_album);
		seekBar = (SeekBar) findViewById(R.id.play_seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		playPauseButton = findViewById(R.id.main_play_pause);
		playPauseButton.setOnClickListener(this);
		findViewById(R.id.main_next).setOnClickListener(this);
		findViewById(R.id.play_previous).setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs once straight away so the screen is filled before the first 500 ms delay; after
		// that it reposts itself.
		refresh.run();
	}

	@Override
	protected void onPause()
	{
		handler.removeCallbacks(refresh);
		super.onPause();
	}

	@Override
	public void onClick(View view)
	{
		// The play/pause button is matched by reference. Every other view with this listener is
		// next or previous, told apart by id.
		if (view == playPauseButton)
			MusicPlayService.sendAction(this, "music_action_play_pause");
		else
			MusicPlayService.sendAction(this, view.getId() == R.id.main_next ? "music_action_next" : "music_action_previous");
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// Only a user's drag updates the time text here; otherwise the poll writes both the bar
		// and the text.
		if (fromUser)
			timeText.setText(TimeUtil.formatDuration(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
		seeking = false;
		// The seek is sent once, on release, with the final progress instead of on every move.
		MusicPlayService.seekTo(this, bar.getProgress());
	}
}
