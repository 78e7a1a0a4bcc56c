/*
 * Keeps a static list of fragments whose views exist, filled in onViewCreated and emptied in
 * onDestroyView. dispatch walks that list to deliver an Event to each fragment. dataTask pairs
 * loadData, run on whatever thread executes the task, with onDataLoaded posted to the UI thread.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Page base: data loading through TaskExecutor and the player callbacks, which reach every fragment
 * whose view exists.
 */
public class BaseFragment extends Fragment
{
	public interface Event
	{
		void send(BaseFragment fragment);
	}

	private static final List<BaseFragment> shown = new ArrayList<>();

	public Activity activity;

	public static void dispatch(Event event)
	{
		// Iterates over a copy, so an event that creates or destroys a fragment view, and with it
		// changes shown, does not break the loop.
		for (BaseFragment fragment : new ArrayList<>(shown))
			event.send(fragment);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		shown.add(this);
	}

	@Override
	public void onDestroyView()
	{
		shown.remove(this);
		super.onDestroyView();
	}

	protected Object loadData()
	{
		return null;
	}

	protected void onDataLoaded(Object data) {}

	public final Runnable dataTask()
	{
		// The activity is read when the task is built, so the later post does not depend on the
		// field. isAdded then drops results for a fragment that is no longer attached.
		final Activity host = activity;
		return () -> {
			final Object data = loadData();
			host.runOnUiThread(() -> {
				if (isAdded())
					onDataLoaded(data);
			});
		};
	}

	protected void goBack()
	{
		getHostFragmentManager().popBackStack();
	}

	public String getFragmentTag()
	{
		return getClass().getSimpleName();
	}

	public FragmentManager getHostFragmentManager()
	{
		return getFragmentManager();
	}

	public void registerEventBus() {}

	public void onSongChanged(Music music) {}

	public void updatePlaying(boolean isPlaying) {}

	public void updateProgress(int progress) {}

	/**
	 * A list change reuses registerEventBus, which subclasses such as PlayQueueFragment override
	 * to reload their data.
	 */
	public void onMusicListChanged()
	{
		registerEventBus();
	}
}
