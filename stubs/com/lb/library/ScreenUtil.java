// Small working replacement for a utility library that no registry serves.
package com.lb.library;

import android.content.Context;

public final class ScreenUtil
{
	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isPortrait(Context context)
	{
		return !DeviceUtil.isLandscape(context);
	}
}
