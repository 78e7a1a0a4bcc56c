/*
 * Lists the songs of a MusicSetFragment and can highlight one row, the song now playing, while the
 * fragment's playing flag is set. selectSong maps a song to its position with indexOf, and
 * updateSelection redraws just the old and new rows. Each MusicSetViewHolder is given its song on
 * bind for its clicks.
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

final class MusicSetAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition;
    private List items;
    final MusicSetFragment fragment;
    
    public MusicSetAdapter(MusicSetFragment musicsetfragment, LayoutInflater layoutinflater)
    {
        super();
        fragment = musicsetfragment;
        selectedPosition = -1;
        inflater = layoutinflater;
    }

    private void updateSelection(int i)
    {
        // Example: moving from row 3 to row 5 redraws rows 3 and 5; moving to -1 redraws only row
        // 3; a repeated value redraws nothing.
        if(selectedPosition != i)
        {
            int j = selectedPosition;
            selectedPosition = i;
            if(j >= 0 && j < getItemCount())
                notifyItemChanged(j);
            if(i >= 0 && i < getItemCount())
                notifyItemChanged(i);
        }
    }

    @Override
    public final int getItemCount()
    {
        if(items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        MusicSetViewHolder holder = (MusicSetViewHolder)viewHolder;
        Music music = (Music)items.get(i);
        AlbumImageLoader.loadMusicImage(holder.albumImage, music, MusicSetUtil.forType(-1));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Both branches set the background, so a recycled holder never keeps a highlight from
        // another row.
        if(fragment.playing && i == selectedPosition)
            holder.itemView.setBackgroundResource(R.color.item_select_color);
        else
            holder.itemView.setBackgroundResource(R.drawable.simple_button_selector);
        holder.song = music;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // Passing the parent with false lets the item root keep its layout params while
        // RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.fragment_music_list_item, viewgroup, false);
        return new MusicSetViewHolder(fragment, view);
    }

    public final void selectSong(Music music)
    {
        if(items == null)
        {
            updateSelection(-1);
            return;
        } else
        {
            // indexOf uses Music.equals; a song not in the list gives -1 and clears the highlight.
            updateSelection(items.indexOf(music));
            return;
        }
    }

    public final void setItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }
}
