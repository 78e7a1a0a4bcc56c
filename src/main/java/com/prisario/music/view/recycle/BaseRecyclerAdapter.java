/*
 * Passes item counts and holder creation to subclasses; both Android callbacks drop their parent
 * and view type, so every row gets the same kind of holder.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
	public abstract int getDataCount();

	public abstract BaseViewHolder onCreateViewHolder();

	@Override
	public int getItemCount()
	{
		return getDataCount();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return onCreateViewHolder();
	}
}
