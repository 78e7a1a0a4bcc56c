/*
 * Exit step handed to ExitManager.showExit by MoreFragment; when run, it calls exit on the owner
 * activity's MyApplication.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.base.MyApplication;

final class ExitRunnable implements Runnable
{
	final MoreFragment owner;

	ExitRunnable(MoreFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final void run()
	{
		((MyApplication) owner.activity.getApplication()).exit();
	}
}
