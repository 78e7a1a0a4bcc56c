// Small working replacement for a utility library that no registry serves.
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
	public static void show(Context context, int resId)
	{
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
