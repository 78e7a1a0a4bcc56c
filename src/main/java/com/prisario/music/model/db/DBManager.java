/*
 * A single SQLite helper holds the scanned songs, the playlists with their ordered song rows, and
 * the play history. Readers turn cursor rows into Music and MusicSet objects. getMusicList picks
 * its query from the set's id, and user sort choices come from PreferenceUtil as indexes. Removing
 * a song from the library also deletes its playlist and history rows. syncMusic is where a scan's
 * results enter.
 */
package com.prisario.music.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.PreferenceUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library (music), the playlists (row 1 is favourites) with their rows, and the play history.
 */
public final class DBManager extends SQLiteOpenHelper
{
	/**
	 * Columns 0 to 7 match the reads in queryMusic, so change the two together.
	 */
	private static final String MUSIC = "SELECT m.id, m.title, m.artist, m.album, m.genre, m.path, m.duration, m.date_added FROM music m ";
	/**
	 * Indexed by the saved "music" sort: 0 title, 1 artist, 2 album, 3 newest first. Any other
	 * index throws.
	 */
	private static final String[] MUSIC_ORDERS = {"m.title COLLATE NOCASE", "m.artist COLLATE NOCASE", "m.album COLLATE NOCASE", "m.date_added DESC"};
	/**
	 * Created lazily under the synchronized getInstance with the application's context.
	 */
	private static DBManager instance;
	private final Context context;

	private DBManager(Context context)
	{
		super(context, "music.db", null, 1);
		this.context = context;
	}

	public static synchronized DBManager getInstance()
	{
		if (instance == null)
			instance = new DBManager(MyApplication.instance);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The UNIQUE path lets syncMusic insert with CONFLICT_IGNORE, so a rescanned file keeps
		// its row and id. folder holds the file's parent directory.
		db.execSQL("CREATE TABLE music (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, genre TEXT, path TEXT UNIQUE, folder TEXT, duration INTEGER, date_added INTEGER)");
		db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, sort INTEGER)");
		// The composite key allows a song only once per playlist; insertMusics relies on it.
		db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort INTEGER, PRIMARY KEY (playlist_id, music_id))");
		// One row per song; addHistory replaces the time on each play.
		db.execSQL("CREATE TABLE history (music_id INTEGER PRIMARY KEY, time INTEGER)");
		// Favourites has the fixed id 1, and its name comes from the string resource when the
		// database is created.
		db.execSQL("INSERT INTO playlist (id, name, sort) VALUES (1, ?, 0)", new Object[] {context.getString(R.string.favourite)});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	private static String column(int type)
	{
		// Any other value maps to folder, so -6 and any unrecognised type filter on the folder
		// column.
		return type == -4 ? "artist" : type == -5 ? "album" : type == -8 ? "genre" : "folder";
	}

	// Artists (-4), albums (-5), genres (-8) or folders (-6), each with its number of songs
	public ArrayList<MusicSet> getMusicSets(int type)
	{
		String column = column(type);
		// Only artists and albums have a sort choice. Sort 1 orders by song count, highest first,
		// then by name; any other value orders by name alone. COLLATE NOCASE applies to the last
		// ORDER BY term.
		int sort = type == -4 ? PreferenceUtil.getInstance().getSort("artist") : type == -5 ? PreferenceUtil.getInstance().getSort("album") : 0;
		ArrayList<MusicSet> sets = new ArrayList<>();
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + ", COUNT(*) c FROM music GROUP BY " + column
				+ (sort == 1 ? " ORDER BY c DESC, 1" : " ORDER BY 1") + " COLLATE NOCASE", null))
		{
			while (cursor.moveToNext())
				sets.add(new MusicSet(type, cursor.getString(0), cursor.getInt(1), 0));
		}
		return sets;
	}

	public ArrayList<Music> getMusicList(MusicSet set)
	{
		int id = set.getId();
		String order = MUSIC_ORDERS[PreferenceUtil.getInstance().getSort("music")];
		// Example: with the "music" sort at 2, id -1 lists every song ordered by album, ignoring
		// case.
		if (id == -1)
			return queryMusic(MUSIC + "ORDER BY " + order);
		if (id == -2)
			return queryMusic(MUSIC + "JOIN history h ON h.music_id = m.id ORDER BY h.time DESC");
		if (id == -3)
			return queryMusic(MUSIC + "ORDER BY m.date_added DESC, m.id DESC");
		// Positive ids read the playlist's rows in their stored sort order.
		if (id > 0)
			return queryMusic(MUSIC + "JOIN playlist_music p ON p.music_id = m.id WHERE p.playlist_id = ? ORDER BY p.sort", String.valueOf(id));
		// The rest (-4, -5, -6, -8) match one column against the set name. The column always comes
		// from column(), so the concatenated SQL holds only those four names.
		return queryMusic(MUSIC + "WHERE m." + column(id) + " = ? ORDER BY " + order, set.getName());
	}

	private ArrayList<Music> queryMusic(String sql, String... args)
	{
		ArrayList<Music> list = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args))
		{
			while (c.moveToNext())
				list.add(new Music(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getInt(6), c.getLong(7)));
		}
		return list;
	}

	public int getMusicCount(int setId)
	{
		// Counts by loading the whole list. The set has no name, so only the id-based kinds give a
		// meaningful count.
		return getMusicList(new MusicSet(setId, null, 0, 0)).size();
	}

	// User playlists in their saved order, with favourites first when asked for
	public ArrayList<MusicSet> getPlaylists(boolean withFavourite)
	{
		ArrayList<MusicSet> sets = new ArrayList<>();
		// "p.id > 1" is 0 for favourites, which puts it first; user lists follow by sort, then by
		// id. The bound of 1 or 2 includes or drops favourites.
		try (Cursor c = getReadableDatabase().rawQuery("SELECT p.id, p.name, (SELECT COUNT(*) FROM playlist_music WHERE playlist_id = p.id), p.sort"
				+ " FROM playlist p WHERE p.id >= ? ORDER BY p.id > 1, p.sort, p.id", new String[] {withFavourite ? "1" : "2"}))
		{
			while (c.moveToNext())
				sets.add(new MusicSet(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3)));
		}
		return sets;
	}

	// The new playlist's id, or -1 when the name is taken
	public long createPlaylist(String name)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		// MAX_VALUE places a new list after the ordered ones until updatePlaylistSort rewrites the
		// values. Ties fall back to id, so the newest comes last.
		values.put("sort", Integer.MAX_VALUE);
		// Because the name is UNIQUE, CONFLICT_IGNORE makes a taken name return -1 instead of
		// throwing.
		return getWritableDatabase().insertWithOnConflict("playlist", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void deletePlaylist(MusicSet set)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The songs themselves stay in the library; only the list and its rows go.
		db.delete("playlist", "id = ?", new String[] {String.valueOf(set.getId())});
		db.delete("playlist_music", "playlist_id = ?", new String[] {String.valueOf(set.getId())});
	}

	/**
	 * Stores each set's current sort field, so callers set those values before calling.
	 */
	public void updatePlaylistSort(List<MusicSet> sets)
	{
		for (MusicSet set : sets)
			getWritableDatabase().execSQL("UPDATE playlist SET sort = ? WHERE id = ?", new Object[] {set.getSort(), set.getId()});
	}

	// Appends the songs that the playlist does not hold yet
	public void insertMusics(List<Music> musics, MusicSet set)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Each song's sort is the playlist's current maximum plus 1, so songs are appended in list
		// order. For example, sorts 1 to 3 give 4 next; an empty list gives COALESCE 0 + 1 = 1. OR
		// IGNORE keeps an existing row and its position.
		for (Music music : musics)
			db.execSQL("INSERT OR IGNORE INTO playlist_music (playlist_id, music_id, sort) SELECT ?, ?, COALESCE(MAX(sort), 0) + 1 FROM playlist_music WHERE playlist_id = ?",
					new Object[] {set.getId(), music.getId(), set.getId()});
	}

	public void updateMusicSort(MusicSet set, List<Music> musics)
	{
		for (int i = 0; i < musics.size(); i++)
			getWritableDatabase().execSQL("UPDATE playlist_music SET sort = ? WHERE playlist_id = ? AND music_id = ?", new Object[] {i + 1, set.getId(), musics.get(i).getId()});
	}

	// From the playlist for ids above 0, else from the library
	public void removeMusics(List<Music> musics, MusicSet set)
	{
		SQLiteDatabase db = getWritableDatabase();
		for (Music music : musics)
		{
			String id = String.valueOf(music.getId());
			// With no foreign keys in the schema, a library removal deletes the playlist and
			// history rows by hand.
			if (set.getId() > 0)
			{
				db.delete("playlist_music", "playlist_id = ? AND music_id = ?", new String[] {String.valueOf(set.getId()), id});
				continue;
			}
			db.delete("music", "id = ?", new String[] {id});
			db.delete("playlist_music", "music_id = ?", new String[] {id});
			db.delete("history", "music_id = ?", new String[] {id});
		}
	}

	public void addHistory(Music music)
	{
		// REPLACE on the music_id key keeps one row per song with its latest play time, which the
		// -2 list orders by.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO history (music_id, time) VALUES (?, ?)", new Object[] {music.getId(), System.currentTimeMillis()});
	}

	// Makes the library hold just the scanned songs: new paths are added, missing ones removed
	public void syncMusic(List<Music> scanned)
	{
		Set<String> paths = new HashSet<>();
		SQLiteDatabase db = getWritableDatabase();
		for (Music music : scanned)
		{
			paths.add(music.getPath());
			ContentValues values = new ContentValues();
			values.put("title", music.getTitle());
			values.put("artist", music.getArtist());
			values.put("album", music.getAlbum());
			values.put("genre", music.getGenre());
			values.put("path", music.getPath());
			values.put("folder", new File(music.getPath()).getParent());
			values.put("duration", music.getDuration());
			values.put("date_added", music.getDateAdded());
			// A known path is ignored, so a rescan does not update the tags of existing rows.
			// Since no id is put, new rows get auto ids rather than the scanned 0.
			db.insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
		List<Music> gone = new ArrayList<>();
		// Reads the whole library, including rows just inserted, and drops every song whose path
		// was not scanned; an empty scan removes all songs.
		for (Music music : getMusicList(new MusicSet(-1, null, 0, 0)))
			if (!paths.contains(music.getPath()))
				gone.add(music);
		removeMusics(gone, new MusicSet(-1, null, 0, 0));
	}
}
