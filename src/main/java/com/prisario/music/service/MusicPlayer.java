/*
 * Holds a play queue read from the database for one music set and drives a single MediaPlayer over
 * it, created on first use. play loads the set's songs, shuffled when no song is given, and passes
 * an index to playAt. playAt prepares the file, records history, notifies fragments and starts
 * playback. next, previous, remove and onCompletion also end in playAt, or in stop when the queue
 * empties. setPlaying is the only place that starts or pauses the player and restarts the
 * once-a-second progress broadcast on the main looper.
 */
package com.prisario.music.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The play queue of one music set and the media player playing its current song. MusicPlayService
 * drives it; fragments hear of its changes through BaseFragment's callbacks.
 */
public final class MusicPlayer implements MediaPlayer.OnCompletionListener
{
	private final Context context;
	/**
	 * Both the progress ticks and the sleep timer are posted here, so they run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private MediaPlayer mediaPlayer;
	/**
	 * Replaced whenever a set is played or re-read; move and remove edit it in place, so the list
	 * getQueue returned sees those edits.
	 */
	private List<Music> queue = new ArrayList<>();
	/**
	 * A value of -1 means there is no current song; any other value indexes into queue.
	 */
	private int currentIndex = -1;
	private MusicSet musicSet;
	private boolean playing;
	/**
	 * Sends the position to fragments, then reposts itself after 1000 ms while playing, so one run
	 * after a pause still delivers the final position.
	 */
	private final Runnable progressTask = new Runnable()
	{
		@Override
		public void run()
		{
			final int position = getPosition();
			BaseFragment.dispatch(fragment -> fragment.updateProgress(position));
			if (playing)
				handler.postDelayed(this, 1000);
		}
	};
	private final Runnable sleepTask = () -> setPlaying(false);

	public MusicPlayer(Context context)
	{
		this.context = context;
	}

	public MusicSet getMusicSet() { return musicSet; }

	public List<Music> getQueue() { return queue; }

	public int getCurrentIndex() { return currentIndex; }

	public Music getCurrentMusic()
	{
		return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
	}

	public boolean isPlaying() { return playing; }

	public int getPosition()
	{
		// There is no player before the first song or after stop, so progress reads as 0.
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	public int getAudioSessionId()
	{
		return player().getAudioSessionId();
	}

	/**
	 * Creates the player once and routes its completion back here, which moves on to the next
	 * song.
	 */
	private MediaPlayer player()
	{
		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
		}
		return mediaPlayer;
	}

	// Plays the set from the song, or the whole set shuffled when there is none
	void play(MusicSet set, Music music)
	{
		if (!set.equals(musicSet))
			BaseFragment.dispatch(BaseFragment::onMusicListChanged);
		musicSet = set;
		queue = DBManager.getInstance().getMusicList(set);
		// The list is shuffled in place before indexing, so the shuffled first song sits at index
		// 0.
		if (music == null)
			Collections.shuffle(queue, random);
		// A song missing from the set's list gives -1, and playAt then does nothing, though
		// musicSet and queue are already replaced.
		playAt(music == null ? 0 : queue.indexOf(music));
	}

	void playAt(int index)
	{
		// Out-of-range indices, including the -1 randomIndex returns for an empty queue, leave all
		// state unchanged.
		if (index < 0 || index >= queue.size())
			return;
		currentIndex = index;
		Music music = queue.get(index);
		try
		{
			// reset returns a used player to idle, which setDataSource needs; after player() runs,
			// mediaPlayer is non-null.
			player().reset();
			mediaPlayer.setDataSource(music.getPath());
			mediaPlayer.prepare();
		}
		catch (Exception e)
		{
			// Any failure to open or prepare leaves no current song and playback paused.
			currentIndex = -1;
			setPlaying(false);
			return;
		}
		DBManager.getInstance().addHistory(music);
		BaseFragment.dispatch(fragment -> fragment.onSongChanged(music));
		setPlaying(true);
		DeskLrcService.update(context);
	}

	void setPlaying(boolean play)
	{
		// With no player, asking to play does nothing and playing stays false.
		if (play && mediaPlayer != null)
			mediaPlayer.start();
		else if (!play && playing)
			mediaPlayer.pause();
		playing = play && mediaPlayer != null;
		BaseFragment.dispatch(fragment -> fragment.updatePlaying(playing));
		// Removing the pending tick before the direct run keeps a single repeating loop.
		handler.removeCallbacks(progressTask);
		progressTask.run();
	}

	void togglePlay()
	{
		if (getCurrentMusic() == null)
			play(MusicSetUtil.getDefaultSet(context), null);
		else
			setPlaying(!playing);
	}

	/**
	 * Picks any index except the current one: with 5 songs and currentIndex 2, nextInt(4) gives
	 * 0..3, and 2 and 3 shift to 3 and 4. A 1-song queue gives 0 and an empty one gives -1.
	 */
	private int randomIndex()
	{
		if (queue.size() < 2)
			return queue.isEmpty() ? -1 : 0;
		int index = random.nextInt(queue.size() - 1);
		return index >= currentIndex ? index + 1 : index;
	}

	void next(boolean shuffle)
	{
		if (!queue.isEmpty())
			playAt(shuffle ? randomIndex() : (currentIndex + 1) % queue.size());
	}

	void previous()
	{
		if (!queue.isEmpty())
			playAt((currentIndex - 1 + queue.size()) % queue.size());
	}

	void seekTo(int position)
	{
		if (getCurrentMusic() != null)
			mediaPlayer.seekTo(position);
		progressTask.run();
	}

	void move(int from, int to)
	{
		// This is a swap, not a shift, so ItemTouchCallback's one-row steps add up to a full move;
		// move(2,3) with currentIndex 3 leaves it at 2.
		Collections.swap(queue, from, to);
		if (currentIndex == from)
			currentIndex = to;
		else if (currentIndex == to)
			currentIndex = from;
	}

	void remove(Music music)
	{
		int index = queue.indexOf(music);
		if (index < 0)
			return;
		queue.remove(index);
		// Removing a song above the current one shifts the current song down: removing index 1
		// while index 3 plays makes it 2.
		if (index < currentIndex)
			currentIndex--;
		else if (index == currentIndex)
			playInPlaceOf(index);
		BaseFragment.dispatch(BaseFragment::onMusicListChanged);
	}

	// Goes on with the song now at the index of a song that left the queue, or stops when it is empty
	private void playInPlaceOf(int index)
	{
		if (queue.isEmpty())
			stop();
		else
			playAt(Math.min(index, queue.size() - 1));
	}

	// Re-reads the playing set after its songs changed, keeping the current song
	void refreshQueue()
	{
		if (musicSet != null)
		{
			Music current = getCurrentMusic();
			int index = currentIndex;
			queue = DBManager.getInstance().getMusicList(musicSet);
			// The re-read list may be in a new order, so the current song is found again with
			// equals.
			currentIndex = queue.indexOf(current);
			if (current != null && currentIndex < 0)
				playInPlaceOf(index);
		}
		BaseFragment.dispatch(BaseFragment::onMusicListChanged);
	}

	// Pauses after the minutes; 0 cancels
	void setSleep(int minutes)
	{
		handler.removeCallbacks(sleepTask);
		if (minutes > 0)
			handler.postDelayed(sleepTask, minutes * 60000L);
	}

	public void stop()
	{
		// Pausing first, while the player still exists, gives setPlaying's pause call a player to
		// act on.
		setPlaying(false);
		handler.removeCallbacks(sleepTask);
		PreferenceUtil.getInstance().setSleepEndTime(0L);
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
		currentIndex = -1;
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		next(false);
	}
}
