/*
 * Binds each MusicSet from a list into a FolderViewHolder row. The set's name is read as a file
 * path, so the row shows its last part as the title, the song count with a fixed suffix, and the
 * parent path below. FolderFragment supplies the list through setItems and is passed on to each
 * holder.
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

import java.io.File;
import java.util.List;

final class FolderAdapter extends BaseRecyclerAdapter
{
    private LayoutInflater inflater;
    private List items;
    private String suffix;
    final FolderFragment fragment;
    
    public FolderAdapter(FolderFragment folderfragment, LayoutInflater layoutinflater)
    {
        super();
        fragment = folderfragment;
        inflater = layoutinflater;
        // The suffix is built once: a set with count 12 shows "12", then a space and the
        // des_all_music text.
        suffix = " " + folderfragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i)
    {
        FolderViewHolder folderviewholder = (FolderViewHolder)viewHolder;
        MusicSet musicset = (MusicSet)items.get(i);
        AlbumImageLoader.loadMusicSetImage(folderviewholder.albumImage, musicset, MusicSetUtil.forType(-6));
        // the set name of a folder is its path
        File file = new File(musicset.getName());
        // For a name "a/b/c" the title is "c" and the description line below gets "a/b".
        folderviewholder.titleView.setText(file.getName());
        folderviewholder.artistView.setText(musicset.getCount() + suffix);
        folderviewholder.descView.setText(file.getParent());
        folderviewholder.musicSet = musicset;
        folderviewholder.menuButton.setOnClickListener(folderviewholder);
    }

    public final void setItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount()
    {
        // Zero until setItems has given a list.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder()
    {
        View view = inflater.inflate(R.layout.fragment_folder_list_item, null);
        return new FolderViewHolder(fragment, view);
    }

}
