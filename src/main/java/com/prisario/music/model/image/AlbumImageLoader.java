/*
 * Sets the placeholder at once and tags the view with the song or set it now shows. A background
 * task finds the song, or for a set its first song in the current list order, and reads the file's
 * embedded picture. The bitmap is posted back only if the view's tag is still the same object, so
 * a view reused for another item keeps its newer content.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

/**
 * Shows the placeholder of the kind at once, then the song's embedded picture (for a set, its first
 * song's) when the file has one.
 */
public final class AlbumImageLoader
{
	/**
	 * Chosen by the kind's id; playlists, -1 to -3 and any other id get the music placeholder.
	 */
	private static int placeholder(MusicSet kind)
	{
		switch (kind.getId())
		{
			case -8:
				return R.drawable.th_genres_large;
			case -6:
				return R.drawable.th_folder_large;
			case -5:
				return R.drawable.th_album_large;
			case -4:
				return R.drawable.th_artist_large;
			default:
				return R.drawable.th_music_large;
		}
	}

	public static void loadMusicImage(ImageView view, Music music, MusicSet kind)
	{
		load(view, music, null, placeholder(kind));
	}

	public static void loadMusicSetImage(ImageView view, MusicSet set, MusicSet kind)
	{
		load(view, null, set, placeholder(kind));
	}

	/**
	 * Sizes the view first and uses the caller's default image instead of a kind placeholder.
	 */
	public static void loadLargeImage(ImageView view, MusicSet set, int width, int height, int defaultImage)
	{
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
		load(view, null, set, defaultImage);
	}

	private static void load(final ImageView view, final Music music, final MusicSet set, int placeholder)
	{
		// The tag is compared by identity later, so a new object for the same song counts as a
		// different request.
		final Object key = music != null ? music : set;
		view.setImageResource(placeholder);
		view.setTag(key);
		TaskExecutor.execute(() -> {
			Music song = music;
			if (song == null)
			{
				List<Music> songs = DBManager.getInstance().getMusicList(set);
				// A set with no songs leaves the placeholder.
				song = songs.isEmpty() ? null : songs.get(0);
			}
			final Bitmap bitmap = song == null ? null : picture(song.getPath());
			if (bitmap != null)
				view.post(() -> {
					if (view.getTag() == key)
						view.setImageBitmap(bitmap);
				});
		});
	}

	private static Bitmap picture(String path)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			// Any exception, such as an unreadable path, returns null and leaves the placeholder
			// in place.
			retriever.setDataSource(path);
			byte[] data = retriever.getEmbeddedPicture();
			retriever.release();
			return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
