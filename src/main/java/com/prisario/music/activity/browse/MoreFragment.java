/*
 * Builds the more menu, with entries for scanning, equalizer, sleep timer, settings, gift wall,
 * sharing and exit, plus a desktop lyrics toggle and a live sleep countdown. setSleepTimer stores
 * the sleep end time and minutes in PreferenceUtil, notifies MusicPlayService and starts
 * SleepTimerHandler. SleepTimerHandler reads that end time to refresh sleepTimeText every second.
 * The countdown, the AppWallReceiver feeding giftCount through MoreAppWallTextListener, and the
 * view references live from onCreateView to onDestroyView. At that point the receiver is
 * unregistered and pending timer messages are removed.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallReceiver;
import com.prisario.common.ExitManager;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SleepDialog;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PreferenceUtil;
import com.lb.library.ToastUtil;
import com.mp3.playermusic.audioplayermp3.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private ToggleButton deskLrcToggle;
	
	/**
	 * Package-private so SleepTimerHandler can write the remaining time into it.
	 */
	TextView sleepTimeText;

	/**
	 * Created with the fragment rather than the view, so one handler serves every recreated view;
	 * all of its messages use what 0.
	 */
	private Handler timerHandler = new SleepTimerHandler(this);

	private ImageView backButton;

	/**
	 * Package-private so MoreAppWallTextListener can update the badge.
	 */
	AppWallCountView giftCount;

	private View giftView;

	private AppWallReceiver appWallReceiver;
	

	// A timer of 0 minutes turns the sleep mode off
	public final void setSleepTimer(int timer)
	{
		String string;
		if (timer == 0)
		{
			string = getString(R.string.sleep_close);
			// An end time of 0 makes a running countdown find no remaining time on its next tick,
			// show the closed text and stop.
			PreferenceUtil.getInstance().setSleepEndTime(0L);
			PreferenceUtil.getInstance().setSleepMinutes(0);
		}
		else
		{
			// The end time is in milliseconds; for example, a timer of 30 gives the current time
			// plus 1,800,000.
			long sleepTime = System.currentTimeMillis() + 1000 * timer * 60;
			PreferenceUtil.getInstance().setSleepEndTime(sleepTime);
			// Starts the countdown right away, so the label shows the new remaining time without
			// waiting for a tick.
			timerHandler.sendEmptyMessage(0);
			PreferenceUtil.getInstance().setSleepMinutes(timer);
			string = getString(R.string.sleep_mode_tips, timer);
		}
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
		// The service is notified in both branches, and a timer of 0 is passed on as well.
		MusicPlayService.sendActionWithExtra(activity, "opraton_action_sleep", timer);
	}
	
	public final void startGiftAnimation()
	{
		// Guarded because giftView exists only after onCreateView has run.
		if (giftView != null)
			giftView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.appwall_ainm_translate));
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The tip matches the new state, and the preference is written before
		// DeskLrcService.update is called.
		ToastUtil.show(activity, isChecked ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
		PreferenceUtil.getInstance().setDeskLrcShown(isChecked);
		DeskLrcService.update(activity);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.more_back:
				((MainActivity) activity).closeMoreMenu();
				break;

			case R.id.slidingmenu_scan:
				// MediaScanService is reset before the scan screen opens.
				MediaScanService.reset();
				startActivity(new Intent(activity, ScanMusicActivity.class));
				break;
			case R.id.slidingmenu_equalizer:
				startActivity(new Intent(activity, ActivityEqualizer.class));
				break;
			case R.id.slidingmenu_sleep:
				// The dialog is shown in this fragment's child fragment manager under the tag
				// sleep.
				SleepDialog.newInstance().show(getChildFragmentManager(), "sleep");
				break;
			case R.id.slidingmenu_setting:
				startActivity(new Intent(activity, SettingActivity.class));
				break;
			case R.id.slidingmenu_gift:
				AppWall.open(activity);
				break;
			case R.id.slidingmenu_share:
			{
				String title = getString(R.string.slidingmenu_share);
				// The share text is the share message followed by a store page address built from
				// this app's package name.
				String message = getString(R.string.share_message) + "http://market.android.com/details?id=" + activity.getPackageName();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, message);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The send intent is wrapped in a chooser, and the chooser title reuses the menu
				// label.
				startActivity(Intent.createChooser(intent, title));
				break;
			}
			case R.id.slidingmenu_exit:
				// Exit goes through ExitManager.showExit, and ExitRunnable carries the shutdown
				// step that calls MyApplication.exit.
				ExitManager.getInstance().showExit(activity, new ExitRunnable(this));
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_more, null);
		backButton = (ImageView) root.findViewById(R.id.more_back);
		backButton.setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_scan).setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_equalizer).setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_setting).setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_exit).setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_sleep).setOnClickListener(this);
		root.findViewById(R.id.slidingmenu_share).setOnClickListener(this);
		giftView = root.findViewById(R.id.slidingmenu_gift);
		giftView.setOnClickListener(this);
		sleepTimeText = (TextView) root.findViewById(R.id.slidingmenu_sleep_surplus_time);
		giftCount = (AppWallCountView) root.findViewById(R.id.slidingmenu_gift_count);
		giftCount.setCount(AppWall.getCount());
		// Shows the remaining sleep time, or the closed text, as soon as the view exists, and
		// restarts the per-second loop if a timer is running.
		timerHandler.sendEmptyMessage(0);
		// The toggle sits inside the desktop lyrics row, and its listener is attached only in
		// onResume.
		deskLrcToggle = (ToggleButton) root.findViewById(R.id.slidingmenu_desk_lrc).findViewById(R.id.slidingmenu_desk_lrc_toggle);
		appWallReceiver = new AppWallReceiver(new MoreAppWallTextListener(this));
		// Registered here and unregistered in onDestroyView, so each view holds one registration.
		appWallReceiver.register(activity);
		return root;
	}

	@Override
	public void onDestroyView()
	{
		appWallReceiver.unregister(activity);
		// Removes pending ticks so the handler stops writing to the destroyed view's label.
		timerHandler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Detach the listener so restoring the saved state shows no tip
		deskLrcToggle.setOnCheckedChangeListener(null);
		deskLrcToggle.setChecked(PreferenceUtil.getInstance().isDeskLrcShown());
		deskLrcToggle.setOnCheckedChangeListener(this);
	}
}
