package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

// Values kept in memory while the process lives
public final class ValueCache
{
	private static final Map<String, Object> values = new HashMap<>();

	public static void put(String key, Object value)
	{
		values.put(key, value);
	}

	public static Object get(String key)
	{
		return values.get(key);
	}
}
