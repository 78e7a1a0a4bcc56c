// Stand-in for the maker's ad app wall: passes count changes to its listener.
package com.prisario.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class AppWallReceiver extends BroadcastReceiver
{
	private final AppWallCountListener listener;

	public AppWallReceiver(AppWallCountListener listener)
	{
		this.listener = listener;
	}

	public void register(Context context)
	{
		context.registerReceiver(this, new IntentFilter(AppWall.ACTION_COUNT), Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregister(Context context)
	{
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		listener.onCountChanged(intent.getStringExtra("count"));
	}
}
