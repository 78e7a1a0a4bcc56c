/*
 * Static helpers build explicit Intents with an action string and extras and hand them to
 * startService. onStartCommand, run on the main thread, maps each action to a method of the shared
 * MyApplication.player. Extras use fixed keys: "extra" for the main int, "to", "set" and "music".
 * Destroying the service stops the player.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/**
 * Takes the playback actions and carries them out on the player held in MyApplication.player.
 */
public class MusicPlayService extends Service
{
	/**
	 * An explicit component makes only this service receive the action.
	 */
	private static Intent intent(Context context, String action)
	{
		return new Intent(context, MusicPlayService.class).setAction(action);
	}

	public static void sendAction(Context context, String action)
	{
		context.startService(intent(context, action));
	}

	public static void sendActionWithExtra(Context context, String action, int extra)
	{
		// The int is read back under "extra", defaulting to 0.
		context.startService(intent(context, action).putExtra("extra", extra));
	}

	// Plays the set from the song; a null song starts at a random one
	public static void playMusic(Context context, MusicSet set, Music music)
	{
		context.startService(intent(context, "music_action_play_set").putExtra("set", set).putExtra("music", music));
	}

	public static void playAt(Context context, int index)
	{
		sendActionWithExtra(context, "music_action_play_at", index);
	}

	public static void moveQueueItem(Context context, int from, int to)
	{
		// from travels as "extra" and to as "to", matching the move case below.
		context.startService(intent(context, "music_action_move").putExtra("extra", from).putExtra("to", to));
	}

	public static void removeQueueItem(Context context, Music music)
	{
		context.startService(intent(context, "music_action_remove").putExtra("music", music));
	}

	public static void seekTo(Context context, int position)
	{
		sendActionWithExtra(context, "music_action_seek", position);
	}

	public static void refreshQueue(Context context)
	{
		sendAction(context, "music_action_refresh");
	}

	public static void notifyFavouriteChanged(Context context, Music music)
	{
		// Handled the same way as refreshQueue.
		sendAction(context, "music_action_favourite_changed");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MusicPlayer player = MyApplication.player;
		// A null intent leaves extra at 0 and falls to the default case.
		int extra = intent == null ? 0 : intent.getIntExtra("extra", 0);
		// String.valueOf turns a null action into "null", because a switch on a null String
		// throws.
		switch (intent == null ? "" : String.valueOf(intent.getAction()))
		{
			case "music_action_play_set":
				player.play((MusicSet) intent.getSerializableExtra("set"), (Music) intent.getSerializableExtra("music"));
				break;
			case "music_action_play_pause":
				player.togglePlay();
				break;
			case "music_action_next":
				player.next(false);
				break;
			case "music_action_next_with_random":
				player.next(true);
				break;
			case "music_action_previous":
				player.previous();
				break;
			case "music_action_play_at":
				player.playAt(extra);
				break;
			case "music_action_seek":
				player.seekTo(extra);
				break;
			case "music_action_move":
				player.move(extra, intent.getIntExtra("to", 0));
				break;
			case "music_action_remove":
				player.remove((Music) intent.getSerializableExtra("music"));
				break;
			case "music_action_refresh":
			// Both actions rebuild the player's queue the same way.
			case "music_action_favourite_changed":
				player.refreshQueue();
				break;
			// extra carries the value given to setSleep. No helper in this class sends this
			// action; it matches only through this exact string.
			case "opraton_action_sleep":
				player.setSleep(extra);
				break;
			default:
				break;
		}
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Stopping the service also stops playback.
		MyApplication.player.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
