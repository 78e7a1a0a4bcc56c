/*
 * On each start, a background task walks the external storage folder recursively and reads one
 * Music per file with a listed extension. It then syncs the library, sets finished, asks the play
 * service to refresh its queue and stops itself. found and finished are static so a screen can
 * poll them; reset clears a previous run, so it belongs before a new start.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.IBinder;

import com.prisario.music.entity.Music;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the audio files under the external storage folder into the library; ScanMusicActivity
 * shows its progress.
 */
public class MediaScanService extends Service
{
	/**
	 * Each extension has a space on both sides, so only whole extensions match. For example,
	 * "a.MP3" gives " mp3 ", which is found, while "a.mp" gives " mp ", which is not.
	 */
	private static final String EXTENSIONS = " mp3 wav ogg m4a aac flac amr wma ";
	/**
	 * Written by the worker thread and read from another thread, so both fields are volatile.
	 */
	private static volatile int found;
	private static volatile boolean finished;

	public static void reset()
	{
		found = 0;
		finished = false;
	}

	public static int getFound() { return found; }

	public static boolean isFinished() { return finished; }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		TaskExecutor.execute(() -> {
			List<Music> musics = new ArrayList<>();
			scan(Environment.getExternalStorageDirectory(), musics);
			DBManager.getInstance().syncMusic(musics);
			// Set only after syncMusic returns, so a reader that sees true finds the database
			// complete.
			finished = true;
			MusicPlayService.refreshQueue(this);
			stopSelf();
		});
		return START_NOT_STICKY;
	}

	private void scan(File folder, List<Music> musics)
	{
		File[] files = folder.listFiles();
		// null for an unreadable folder, which is skipped.
		if (files == null)
			return;
		for (File file : files)
		{
			String name = file.getName();
			// dot > 0 skips names with nothing before the dot, such as ".mp3", as well as names
			// with no extension.
			int dot = name.lastIndexOf('.');
			if (file.isDirectory())
				scan(file, musics);
			else if (dot > 0 && EXTENSIONS.contains(" " + name.substring(dot + 1).toLowerCase() + " "))
			{
				musics.add(read(file, name.substring(0, dot)));
				// found rises with each audio file, before the database is touched.
				found = musics.size();
			}
		}
	}

	private Music read(File file, String fileTitle)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Indexes follow the keys below. A tag stays null when it is missing or when the retriever
		// fails.
		String[] tags = new String[5];
		try
		{
			retriever.setDataSource(file.getPath());
			int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
					MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE, MediaMetadataRetriever.METADATA_KEY_DURATION};
			for (int i = 0; i < keys.length; i++)
				tags[i] = retriever.extractMetadata(keys[i]);
			retriever.release();
		}
		catch (Exception e)
		{
			// an unreadable file keeps its file name and unknown tags
		}
		String unknown = getString(R.string.unknown);
		// Id 0 is a placeholder, since the database assigns the real id. A missing title falls
		// back to the file name without its extension; the duration tag is parsed as milliseconds.
		return new Music(0, tags[0] == null ? fileTitle : tags[0], tags[1] == null ? unknown : tags[1], tags[2] == null ? unknown : tags[2],
				tags[3] == null ? unknown : tags[3], file.getPath(), tags[4] == null ? 0 : Integer.parseInt(tags[4]), file.lastModified());
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
