/*
 * Shows a compact player bar with the current song's title, artist, album art and progress, and
 * turns taps into player commands. The playback callbacks inherited from BaseFragment push new
 * state into the views, and onCreateView seeds those views once from MyApplication.player.
 * Play/pause and next reach MusicPlayService as actions, and the list button opens
 * PlayingListDialog. A tap on the album area plays a vibrate animation, and the end of that
 * animation launches MusicPlayActivity.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlayingListDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.mp3.playermusic.audioplayermp3.R;

public class MainControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener
{
	private Animation vibrateAnimation;
	private TextView titleText;

	private TextView artistText;

	private ProgressBar progressBar;

	private ImageView albumImage;

	private ImageView playPauseButton;

	private ImageView nextButton;

	private ImageView listButton;


	@Override
	public final void onSongChanged(Music musicData)
	{
		// A null song leaves the previous title, artist, progress range and image on screen.
		if (musicData != null)
		{
			titleText.setText(musicData.getTitle());
			artistText.setText(musicData.getArtist());
			// The bar's range is the song's duration, so positions later passed to updateProgress
			// are measured against it.
			progressBar.setMax(musicData.getDuration());
			AlbumImageLoader.loadMusicImage(albumImage, musicData, MusicSetUtil.forType(-1));
		}
	}

	@Override
	public final void updateProgress(int progress)
	{
		progressBar.setProgress(progress);
	}

	@Override
	public final void updatePlaying(boolean isPlaying)
	{
		// The playing state is shown only through the button's selected state; no image is set
		// here.
		playPauseButton.setSelected(isPlaying);
	}

	@Override
	public final void onMusicListChanged()
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Called when vibrateAnimation ends, as registered in onCreateView, so each album tap
		// opens MusicPlayActivity once the shake finishes.
		activity.startActivity(new Intent(activity, MusicPlayActivity.class));
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.main_album_layout:
				// This only starts the animation; the screen change happens in onAnimationEnd.
				v.startAnimation(this.vibrateAnimation);
				break;
			case R.id.main_play_pause:
				// Play/pause goes to the service as an action with an extra of 1, not as a direct
				// call on the player.
				MusicPlayService.sendActionWithExtra(activity, "music_action_play_pause", 1);
				break;
			case R.id.main_next:
				MusicPlayService.sendAction(activity, "music_action_next");
				break;
			case R.id.main_list:
				// The dialog uses the activity's support fragment manager, so the hosting activity
				// must be a BaseActivity or the cast fails.
				PlayingListDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// The layout is inflated without a parent, so the layout parameters on the root are not
		// resolved against the container.
		View root = inflater.inflate(R.layout.fragment_main_control, null);
		playPauseButton = (ImageView) root.findViewById(R.id.main_play_pause);
		nextButton = (ImageView) root.findViewById(R.id.main_next);
		listButton = (ImageView) root.findViewById(R.id.main_list);
		albumImage = (ImageView) root.findViewById(R.id.main_music_album);
		artistText = (TextView) root.findViewById(R.id.main_music_artist);
		titleText = (TextView) root.findViewById(R.id.main_music_title);
		progressBar = (ProgressBar) root.findViewById(R.id.main_music_progress);

		// Opening the player screen waits for the album vibrate animation to end
		vibrateAnimation = AnimationUtils.loadAnimation(activity, R.anim.vibrate);
		vibrateAnimation.setAnimationListener(this);
		
		// Seeds song, play state and position from the player, because this view can be created
		// after earlier playback callbacks.
		onSongChanged(MyApplication.player.getCurrentMusic());
		updatePlaying(MyApplication.player.isPlaying());
		
		updateProgress(MyApplication.player.getPosition());
		
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		// The whole album layout, not just the image, receives the tap that starts the animation.
		root.findViewById(R.id.main_album_layout).setOnClickListener(this);

		return root;
	}
}
