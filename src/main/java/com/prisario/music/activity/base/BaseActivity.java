/*
 * Adds every activity of the app to MyApplication's list on create and removes it on destroy, so
 * MyApplication.exit can finish all open activities.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.instance.activities.add(this);
	}

	@Override
	protected void onDestroy()
	{
		MyApplication.instance.activities.remove(this);
		super.onDestroy();
	}
}
