/*
 * Immutable song record that can be serialised, so it can travel in Bundles and Intent extras. Two
 * songs are equal when their ids match, whatever their other fields.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable
{
	private final long id;
	private final String title;
	private final String artist;
	private final String album;
	private final String genre;
	private final String path;
	/**
	 * Milliseconds from the file's duration tag, or 0 when the tag is missing.
	 */
	private final int duration;
	/**
	 * Set by the scanner to the file's last-modified time; the "newest" lists sort on it.
	 */
	private final long dateAdded;

	public Music(long id, String title, String artist, String album, String genre, String path, int duration, long dateAdded)
	{
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.genre = genre;
		this.path = path;
		this.duration = duration;
		this.dateAdded = dateAdded;
	}

	public long getId() { return id; }

	public String getTitle() { return title; }

	public String getArtist() { return artist; }

	public String getAlbum() { return album; }

	public String getGenre() { return genre; }

	public String getPath() { return path; }

	public int getDuration() { return duration; }

	public long getDateAdded() { return dateAdded; }

	@Override
	public boolean equals(Object o) { return o instanceof Music && ((Music) o).id == id; }

	@Override
	public int hashCode() { return (int) id; }
}
