/*
 * Forwards app wall count updates from MoreFragment's AppWallReceiver to that fragment's gift
 * count view in the more menu.
 */
package com.prisario.music.activity.browse;

import com.prisario.appwall.AppWallCountListener;

final class MoreAppWallTextListener implements AppWallCountListener
{
	final MoreFragment owner;
	
	MoreAppWallTextListener(MoreFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onCountChanged(String text)
	{
		owner.giftCount.setCount(text);
	}
}
