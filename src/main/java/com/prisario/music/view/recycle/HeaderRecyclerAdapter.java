/*
 * Adds an optional header row above data rows. Subclasses supply the data count and item holders,
 * and bind by data index, which is the adapter position minus the header count.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// Shows the header view, when there is one, at position 0 above the data rows
public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
	private View headerView;

	public abstract int getDataCount();

	public abstract BaseViewHolder onCreateItemViewHolder();

	public abstract void onBindItemViewHolder(BaseViewHolder holder, int index);

	public void setHeaderView(View view)
	{
		headerView = view;
		// Both the row count and the types change with the header, so everything is rebound.
		notifyDataSetChanged();
	}

	private int headerCount()
	{
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemCount()
	{
		return getDataCount() + headerCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		return position < headerCount() ? 1 : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == 1)
		{
			// -1 and -2 are the match-parent width and the wrap-content height.
			headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
			return new BaseViewHolder(headerView);
		}
		return onCreateItemViewHolder();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position)
	{
		// The header has nothing to bind; with a header, position 3 binds data index 2.
		if (position >= headerCount())
			onBindItemViewHolder(holder, position - headerCount());
	}
}
