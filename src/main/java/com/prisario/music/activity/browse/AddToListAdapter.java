/*
 * Lists songs as pickable rows for an AddSongsFragment, and reads that fragment's existingMusic
 * and selectedMusics on each bind to set each row's select button. Items arrive through setItems,
 * which redraws every row. Each row is a SelectableViewHolder built with the same fragment.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.util.MusicSetUtil;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

final class AddToListAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    List items;
    final AddSongsFragment fragment;
    
    public AddToListAdapter(AddSongsFragment addToListFragment, LayoutInflater layoutinflater)
    {
        super();
        fragment = addToListFragment;
        inflater = layoutinflater;
    }

    @Override
    public final int getItemCount()
    {
        // Before setItems has run, items is null and the list shows zero rows.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        SelectableViewHolder holder = (SelectableViewHolder)viewHolder;
        Music music = (Music)items.get(i);
        AlbumImageLoader.loadMusicImage(holder.albumImage, music, MusicSetUtil.forType(-1));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // The holder keeps the bound song, so it can refer to the song it now shows rather than
        // one from an earlier bind.
        holder.song = music;
        // songs already in the list cannot be picked again
        if(fragment.existingMusic.contains(music))
        {
            holder.selectButton.setEnabled(false);
            return;
        } else
        {
            // Re-enabling is needed because a recycled holder may have been disabled by an earlier
            // bind of an existing song.
            holder.selectButton.setEnabled(true);
            // The selected state follows fragment.selectedMusics on every bind, not the previous
            // song shown in this holder.
            holder.selectButton.setSelected(fragment.selectedMusics.contains(music));
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view = inflater.inflate(R.layout.fragment_add_to_list_item, null);
        // The view type i is ignored, so all rows share one layout.
        return new SelectableViewHolder(fragment, view);
    }

    public final void setItems(List list)
    {
        // The list is stored as given, so later changes to it appear only after another notify.
        items = list;
        notifyDataSetChanged();
    }
}
