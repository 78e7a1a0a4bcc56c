package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;

// consumes all touches so they do not reach the views below the guide
final class GuideTouchListener
    implements View.OnTouchListener
{
    final GuideFragment guide;
    
    GuideTouchListener(GuideFragment guidefragment)
    {
        super();
        guide = guidefragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // The view and event are never inspected. Every event is consumed.
        return true;
    }
}
