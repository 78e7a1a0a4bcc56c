/*
 * Binds the music sets loaded by an AlbumFragment into MusicSetListViewHolder rows. Each row shows
 * the set's name, its song count with a fixed suffix, and an image whose type comes from the
 * fragment's setId. Items come in through setItems, which redraws every row, and each holder is
 * given the set it shows.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumImageLoader;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.BaseRecyclerAdapter;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

final class MusicSetListAdapter extends BaseRecyclerAdapter
{
    private LayoutInflater inflater;
    private List items;
    private String suffix;
    final AlbumFragment fragment;
    
    public MusicSetListAdapter(AlbumFragment albumfragment, LayoutInflater layoutinflater)
    {
        super();
        fragment = albumfragment;
        inflater = layoutinflater;
        // Built once, so the count line reads, for example, "5", then a space and the
        // des_all_music text.
        suffix = " " + albumfragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i)
    {
        MusicSetListViewHolder holder = (MusicSetListViewHolder)viewHolder;
        MusicSet musicset = (MusicSet)items.get(i);
        // The image type follows the fragment's setId, so every row in one list uses the same
        // type.
        AlbumImageLoader.loadMusicSetImage(holder.albumImage, musicset, MusicSetUtil.forType(fragment.setId));
        holder.titleView.setText(musicset.getName());
        holder.artistView.setText(musicset.getCount() + suffix);
        holder.musicSet = musicset;
        // MusicSetListViewHolder registers only the row click. Without this line the menu button would
        // have no listener.
        holder.menuButton.setOnClickListener(holder);
    }

    public final void setItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount()
    {
        // Zero rows until setItems has given a list.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder()
    {
        View view = inflater.inflate(R.layout.fragment_album_list_item, null);
        return new MusicSetListViewHolder(fragment, view);
    }

}
