/*
 * Attaches an Equalizer to the player's audio session and builds a checkbox for its enabled flag,
 * plus one labelled seek bar per band. The equalizer and its session id are static, so they
 * outlive the activity and are rebuilt only when the player's session id changes. A bar's progress
 * is the band level shifted up by the lowest level, so every bar starts at 0. onProgressChanged
 * shifts it back before setting the band.
 */
package com.prisario.music.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.mp3.playermusic.audioplayermp3.R;

// On/off and one seek bar per band of the Equalizer on the player's audio session
public class ActivityEqualizer extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener
{
	private static Equalizer equalizer;
	private static int equalizerSession;
	private short minLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int session = MyApplication.player.getAudioSessionId();
		// Reusing the equalizer keeps earlier band settings across openings. A different session
		// needs a new Equalizer, because each one is bound to its session when it is built. The
		// first argument is the priority, 0.
		if (equalizer == null || equalizerSession != session)
			equalizer = new Equalizer(0, equalizerSession = session);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox enabled = new CheckBox(this);
		enabled.setText(R.string.equalizer);
		enabled.setChecked(equalizer.getEnabled());
		enabled.setOnCheckedChangeListener(this);
		layout.addView(enabled);
		// Example: a range of -1500 to 1500 millibels gives a bar max of 3000, and a band level of
		// 0 shows as progress 1500.
		minLevel = equalizer.getBandLevelRange()[0];
		for (short band = 0; band < equalizer.getNumberOfBands(); band++)
		{
			TextView label = new TextView(this);
			// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz, and integer division
			// drops the fraction.
			label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
			layout.addView(label);
			SeekBar seekBar = new SeekBar(this);
			// The band index is boxed to a Short tag so the shared listener knows which band a bar
			// controls. The (Short) cast in onProgressChanged depends on this type.
			seekBar.setTag(band);
			seekBar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
			seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
			seekBar.setOnSeekBarChangeListener(this);
			layout.addView(seekBar);
		}
		setContentView(layout);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		equalizer.setEnabled(isChecked);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress set by code is ignored, so only a user's move changes a band.
		if (fromUser)
			equalizer.setBandLevel((Short) seekBar.getTag(), (short) (progress + minLevel));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
