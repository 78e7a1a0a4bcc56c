// Small working replacement for a utility library that no registry serves.
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtil
{
	public static boolean isLandscape(Context context)
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
