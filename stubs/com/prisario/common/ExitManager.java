// Stand-in for the maker's exit prompt: asks to confirm, then runs the given runnable.
package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;

public final class ExitManager
{
	private static final ExitManager instance = new ExitManager();

	public static ExitManager getInstance()
	{
		return instance;
	}

	public void showExit(Activity activity, Runnable exit)
	{
		new AlertDialog.Builder(activity).setMessage("Exit?").setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> exit.run()).show();
	}
}
