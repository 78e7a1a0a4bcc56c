/*
 * Names a group of songs whose id tells its kind. Positive ids are playlist rows, with 1 for
 * favourites; -1, -2 and -3 are all songs, history and newest; -4, -5, -6 and -8 group by a
 * column, and the name holds that column's value. Equality uses both id and name.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class MusicSet implements Serializable
{
	private final int id;
	private final String name;
	private int count;
	private int sort;

	public MusicSet(int id, String name, int count, int sort)
	{
		this.id = id;
		this.name = name;
		this.count = count;
		this.sort = sort;
	}

	public int getId() { return id; }

	public String getName() { return name; }

	public int getCount() { return count; }

	public void setCount(int count) { this.count = count; }

	public int getSort() { return sort; }

	public void setSort(int sort) { this.sort = sort; }

	@Override
	public boolean equals(Object o)
	{
		// String.valueOf turns a null name into "null", so two sets with the same id and null
		// names are equal rather than throwing.
		return o instanceof MusicSet && ((MusicSet) o).id == id && String.valueOf(name).equals(String.valueOf(((MusicSet) o).name));
	}

	@Override
	public int hashCode() { return id * 31 + String.valueOf(name).hashCode(); }
}
