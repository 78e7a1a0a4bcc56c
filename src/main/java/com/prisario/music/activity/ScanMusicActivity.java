/*
 * Starts MediaScanService, then polls its static finished flag and found count every 200 ms,
 * showing a scanning or a found message with the count. Polling stops by itself once the scan
 * reports finished, or when the activity is destroyed.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.MediaScanService;
import com.mp3.playermusic.audioplayermp3.R;

// Starts the scan and shows its progress, then the number of songs found
public class ScanMusicActivity extends BaseActivity
{
	private final Handler handler = new Handler();
	private TextView progressText;
	private final Runnable poll = new Runnable()
	{
		@Override
		public void run()
		{
			boolean finished = MediaScanService.isFinished();
			// Both strings take the found count as their format argument, so the same call serves
			// either state.
			progressText.setText(getString(finished ? R.string.scan_found : R.string.scanning, MediaScanService.getFound()));
			if (!finished)
				handler.postDelayed(this, 200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		progressText = new TextView(this);
		progressText.setGravity(Gravity.CENTER);
		progressText.setTextSize(20);
		setContentView(progressText);
		startService(new Intent(this, MediaScanService.class));
		// The first poll runs at once, not after 200 ms.
		poll.run();
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(poll);
		super.onDestroy();
	}
}
