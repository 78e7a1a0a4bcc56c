/*
 * Holds the views of one folder row and handles its two clicks. The menu button opens a
 * MusicSetMenuDialog for the row's set in the fragment's host fragment manager, and any other
 * click on the row opens a SongListFragment for that set. musicSet is filled in by FolderAdapter
 * on each bind, so clicks act on the set currently shown.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicSetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

final class FolderViewHolder extends BaseViewHolder
    implements View.OnClickListener
{
    final FolderFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    TextView descView;
    MusicSet musicSet;
    
    public FolderViewHolder(FolderFragment folderfragment, View view)
    {
        super(view);
        fragment = folderfragment;
        albumImage = (ImageView)view.findViewById(R.id.music_item_album);
        menuButton = (ImageView)view.findViewById(R.id.music_item_menu);
        titleView = (TextView)view.findViewById(R.id.music_item_title);
        artistView = (TextView)view.findViewById(R.id.music_item_artist);
        descView = (TextView)view.findViewById(R.id.music_item_des);
        menuButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        if(view == menuButton)
        {
            MusicSetMenuDialog.newInstance(musicSet).show(fragment.getHostFragmentManager(), null);
            return;
        } else
        {
            ((MainActivity)fragment.activity).showFragment(SongListFragment.newInstance(musicSet));
            return;
        }
    }
}
