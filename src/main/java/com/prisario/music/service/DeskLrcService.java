/*
 * Adds a TextView over other apps the first time the service starts, then refreshes it every
 * second. Each refresh reads the player's current song and position and shows the matching lyric
 * line. The .lrc file is read again on every tick. update starts or stops the service from the
 * saved setting, and onDestroy removes both the refresh loop and the view.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small window over other apps with the playing song's lyric line: from an .lrc file beside the
 * song, else its title.
 */
public class DeskLrcService extends Service
{
	/**
	 * Matches "[mm:ss.xx]text": group 1 is minutes, group 2 seconds with an optional fraction, and
	 * group 3 the text after the first timestamp.
	 */
	private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)](.*)");
	private final Handler handler = new Handler();
	private TextView lrcView;
	/**
	 * Reschedules itself every 1000 ms; onStartCommand removes any pending run first, so only one
	 * chain runs.
	 */
	private final Runnable refresh = new Runnable()
	{
		@Override
		public void run()
		{
			Music music = MyApplication.player.getCurrentMusic();
			lrcView.setText(music == null ? "" : lyricLine(music, MyApplication.player.getPosition()));
			handler.postDelayed(this, 1000);
		}
	};

	// Starts or stops the service as the desktop lyrics setting says
	public static void update(Context context)
	{
		Intent intent = new Intent(context, DeskLrcService.class);
		if (PreferenceUtil.getInstance().isDeskLrcShown())
			context.startService(intent);
		else
			context.stopService(intent);
	}

	static String lyricLine(Music music, int position)
	{
		String path = music.getPath();
		// Swaps the extension for ".lrc", so "/m/a.mp3" becomes "/m/a.lrc". A path with no dot
		// gives just ".lrc".
		File lrc = new File(path.substring(0, Math.max(path.lastIndexOf('.'), 0)) + ".lrc");
		// The title stays when there is no file or when no line's time has been reached yet.
		String line = music.getTitle();
		try (BufferedReader reader = new BufferedReader(new FileReader(lrc)))
		{
			for (String text = reader.readLine(); text != null; text = reader.readLine())
			{
				Matcher matcher = LINE.matcher(text.trim());
				// Keeps the last line, in file order, whose time is at or before the position in
				// ms. For example, "[01:02.50]" gives (60 + 2.5) * 1000 = 62500, so its text shows
				// from 62500 ms on.
				if (matcher.matches() && (Integer.parseInt(matcher.group(1)) * 60 + Double.parseDouble(matcher.group(2))) * 1000 <= position)
					line = matcher.group(3).trim();
			}
		}
		catch (IOException e)
		{
			// no lyric file: the title stays
		}
		return line;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The view is added once per service instance; later starts only restart the refresh.
		if (lrcView == null)
		{
			lrcView = new TextView(this);
			lrcView.setTextSize(18);
			lrcView.setTextColor(0xff33b5e5);
			// -2 is WRAP_CONTENT. The flags keep the window from taking focus or touches, so taps
			// reach the app below. This overlay type needs the draw-over-other-apps permission.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lrcView, params);
		}
		handler.removeCallbacks(refresh);
		refresh.run();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(refresh);
		// The view is removed only if onStartCommand added it.
		if (lrcView != null)
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lrcView);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
