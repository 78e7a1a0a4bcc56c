/*
 * Forwards app wall count changes, received through MainFragment's AppWallReceiver, to that
 * fragment's gift count badge.
 */
package com.prisario.music.activity.browse;

import com.prisario.appwall.AppWallCountListener;

final class AppWallTextListener implements AppWallCountListener
{
	final MainFragment owner;
	
	AppWallTextListener(MainFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onCountChanged(String text)
	{
		owner.giftCount.setCount(text);
	}
}
