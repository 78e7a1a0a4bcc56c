/*
 * Holds one song row of a MusicSetFragment and handles its clicks. The menu button opens a
 * MusicMenuDialog for the song within the fragment's set, and a click elsewhere on the row starts
 * playing that set from this song. song is set by MusicSetAdapter on each bind.
 */
package com.prisario.music.activity.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.mp3.playermusic.audioplayermp3.R;

final class MusicSetViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener
{
    final MusicSetFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    Music song;
    
    public MusicSetViewHolder(MusicSetFragment musicsetfragment, View view)
    {
        super(view);
        fragment = musicsetfragment;
        albumImage = (ImageView)view.findViewById(R.id.music_item_album);
        menuButton = (ImageView)view.findViewById(R.id.music_item_menu);
        titleView = (TextView)view.findViewById(R.id.music_item_title);
        artistView = (TextView)view.findViewById(R.id.music_item_artist);
        itemView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        if(view == menuButton)
        {
            MusicMenuDialog.newInstance(song, fragment.musicSet).show(fragment.getHostFragmentManager(), null);
            return;
        } else
        {
            // The fragment's set is played with this row's song as the chosen one, whereas the
            // set's play button passes null.
            MusicPlayService.playMusic(fragment.activity, fragment.musicSet, song);
            return;
        }
    }
}
