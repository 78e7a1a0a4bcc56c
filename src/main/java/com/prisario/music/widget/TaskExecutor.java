package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor
{
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task)
	{
		executor.execute(task);
	}

	// Runs the fragment's loadData off the UI thread and onDataLoaded on it while it is added.
	public static void load(BaseFragment fragment)
	{
		if (fragment.activity != null)
			execute(fragment.dataTask());
	}
}
