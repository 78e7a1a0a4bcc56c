/*
 * Connects RecyclerView drag handling to this package's interfaces. The filter checks both the
 * dragged row and each drop target. An adapter that implements ItemMoveListener applies the moves
 * to its data, and holders that implement ItemTouchViewHolder are told when a drag starts and
 * ends.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

// Vertical drags of the rows the filter allows; moves reach the adapter's onItemMove
public class ItemTouchCallback extends ItemTouchHelper.Callback
{
	private final ItemDragFilter filter;

	public ItemTouchCallback(ItemDragFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder)
	{
		// Swiping is turned off, and rows the filter rejects get no drag flags at all.
		return makeMovementFlags(filter.canDrag(holder.getAdapterPosition()) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target)
	{
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// Returning false refuses the drop, so neither the data nor the views change.
		if (!filter.canDrag(to) || !(recyclerView.getAdapter() instanceof ItemMoveListener))
			return false;
		// A fast drag may skip rows: move one row at a time so the adapters' swaps add up to the move
		for (int step = Integer.signum(to - from), i = from; i != to; i += step)
			((ItemMoveListener) recyclerView.getAdapter()).onItemMove(i, i + step);
		// A single notify animates the whole move once the data is in place.
		recyclerView.getAdapter().notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState)
	{
		// Any active drag state counts as a pickup; the idle state is left to clearView.
		if (holder instanceof ItemTouchViewHolder && actionState != ItemTouchHelper.ACTION_STATE_IDLE)
			((ItemTouchViewHolder) holder).onItemSelected();
		super.onSelectedChanged(holder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder)
	{
		// The parent resets the view first, and only then does the holder restore its look.
		super.clearView(recyclerView, holder);
		if (holder instanceof ItemTouchViewHolder)
			((ItemTouchViewHolder) holder).onItemClear();
	}
}
