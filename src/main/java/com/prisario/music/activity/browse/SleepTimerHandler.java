/*
 * Drives MoreFragment's sleep countdown label: each message reads the stored end time, shows the
 * time left and reposts itself one second later until that end time passes.
 */
package com.prisario.music.activity.browse;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.PreferenceUtil;
import com.lb.library.TimeUtil;
import com.mp3.playermusic.audioplayermp3.R;

final class SleepTimerHandler extends Handler
{
	final MoreFragment owner;
	
	SleepTimerHandler(MoreFragment fragment)
	{
		owner = fragment;
	}
	
	// Shows the remaining sleep time, refreshed every second
	@Override
	public final void handleMessage(Message message)
	{
		long remainTime = PreferenceUtil.getInstance().getSleepEndTime() - System.currentTimeMillis();
		// An end time of 0, as stored when the timer is off, gives a negative remainder, which
		// shows the closed text and ends the loop.
		if (remainTime > 0L)
		{
			owner.sleepTimeText.setText(TimeUtil.formatTime(remainTime));
			sendEmptyMessageDelayed(0, 1000L);
		}
		else
		{
			owner.sleepTimeText.setText(R.string.close);
		}
	}
}
