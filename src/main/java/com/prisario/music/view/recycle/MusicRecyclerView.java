/*
 * Keeps one data observer on the current adapter and refreshes the visibility of itself and its
 * empty view. It does this on each full data change and each time the view or adapter is set.
 * Replacing the adapter moves the observer, so only the current adapter drives the toggle.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

// Shows its empty view instead of itself while the adapter has no rows
public class MusicRecyclerView extends RecyclerView
{
	private View emptyView;
	private final AdapterDataObserver observer = new AdapterDataObserver()
	{
		@Override
		public void onChanged()
		{
			// Only onChanged is overridden, so per-item insert or remove notices leave the
			// visibility as it was.
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setEmptyView(View view)
	{
		emptyView = view;
		// Applied at once, so an empty view set after the adapter still starts in the right state.
		updateEmptyView();
	}

	public void applyDefaultStyle()
	{
		setHasFixedSize(true);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		if (getAdapter() != null)
			getAdapter().unregisterAdapterDataObserver(observer);
		super.setAdapter(adapter);
		if (adapter != null)
			adapter.registerAdapterDataObserver(observer);
		updateEmptyView();
	}

	private void updateEmptyView()
	{
		if (emptyView == null)
			return;
		// Having no adapter counts as empty.
		boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
		emptyView.setVisibility(empty ? VISIBLE : GONE);
		setVisibility(empty ? GONE : VISIBLE);
	}
}
