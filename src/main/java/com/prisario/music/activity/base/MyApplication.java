/*
 * Holds the application instance and the shared MusicPlayer in static fields set in onCreate,
 * which other classes read directly. exit stops playback, stops both services and finishes every
 * activity that BaseActivity recorded. It walks a copy of the list because finishing an activity
 * leads to its removal from the list.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application
{
	public static MyApplication instance;
	public static MusicPlayer player;
	final List<Activity> activities = new ArrayList<>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		player = new MusicPlayer(this);
	}

	public void exit()
	{
		player.stop();
		stopService(new Intent(this, MusicPlayService.class));
		stopService(new Intent(this, DeskLrcService.class));
		for (Activity activity : new ArrayList<>(activities))
			activity.finish();
	}
}
