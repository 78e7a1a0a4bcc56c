// Small working replacement for a utility library that no registry serves.
package com.lb.library;

import java.util.Locale;

public final class TimeUtil
{
	// m:ss, or h:mm:ss from an hour on
	public static String formatDuration(int millis)
	{
		return formatTime(millis);
	}

	public static String formatTime(long millis)
	{
		long seconds = millis / 1000;
		if (seconds >= 3600)
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
