/*
 * Holds one row's views for AlbumFragment's set list. The adapter sets musicSet and the menu
 * button's listener on each bind, while the constructor registers only the row click. A row click
 * saves the top visible row's position and pixel offset in ValueCache under keys ending with the
 * fragment's setId, then shows MusicSetFragment for the set through MainActivity.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicSetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.ValueCache;
import com.prisario.music.view.recycle.BaseViewHolder;
import com.mp3.playermusic.audioplayermp3.R;

final class MusicSetListViewHolder extends BaseViewHolder
    implements View.OnClickListener
{
    final AlbumFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    MusicSet musicSet;
    
    public MusicSetListViewHolder(AlbumFragment albumfragment, View view)
    {
        super(view);
        fragment = albumfragment;
        albumImage = (ImageView)view.findViewById(R.id.music_item_album);
        menuButton = (ImageView)view.findViewById(R.id.music_item_menu);
        titleView = (TextView)view.findViewById(R.id.music_item_title);
        artistView = (TextView)view.findViewById(R.id.music_item_artist);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        // Menu button: opens the set menu. Any other click opens the set.
        if(view == menuButton)
        {
            MusicSetMenuDialog.newInstance(musicSet).show(fragment.getHostFragmentManager(), null);
            return;
        }
        // remember the list position so it can be restored when coming back
        View firstView = fragment.layoutManager.getChildAt(0);
        // An empty list has no child, and then nothing is saved.
        if(firstView != null)
        {
            // The keys carry setId, so each kind of set keeps its own position. The offset is the
            // top row's getTop, which is negative when that row is partly scrolled off.
            ValueCache.put("FragmentAlbum_lastOffset" + fragment.setId, firstView.getTop());
            ValueCache.put("FragmentAlbum_lastPosition" + fragment.setId, fragment.layoutManager.getPosition(firstView));
        }
        ((MainActivity)fragment.activity).showFragment(MusicSetFragment.newInstance(musicSet));
    }
}
