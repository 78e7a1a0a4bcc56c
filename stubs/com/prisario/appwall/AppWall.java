// Stand-in for the maker's ad app wall: it has no offers; its count and receiver work.
package com.prisario.appwall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

public final class AppWall
{
	static final String ACTION_COUNT = "com.prisario.appwall.COUNT";
	private static String count = "0";

	public static void open(Context context)
	{
		new AlertDialog.Builder(context).setTitle("App wall").setMessage("No offers").setPositiveButton(android.R.string.ok, null).show();
	}

	public static String getCount()
	{
		return count;
	}

	// Sets the count and tells every registered AppWallReceiver
	public static void setCount(Context context, String newCount)
	{
		count = newCount;
		context.sendBroadcast(new Intent(ACTION_COUNT).setPackage(context.getPackageName()).putExtra("count", newCount));
	}
}
