/*
 * Treats null and the zero-length string alike; a string of spaces counts as text.
 */
package com.prisario.music.util;

public final class StringUtil
{
	public static boolean isEmpty(String text)
	{
		return text == null || text.isEmpty();
	}
}
