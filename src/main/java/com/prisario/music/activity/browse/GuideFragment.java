/*
 * Shows a guide screen in which two items slide in opposite directions on a loop, while a
 * GuideTouchListener takes every touch on the screen so nothing beneath reacts. A tap on
 * gide_button calls goBack. The loop is started in onStart and cleared in onStop, so it runs only
 * while the fragment is started.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.prisario.music.activity.base.BaseFragment;
import com.mp3.playermusic.audioplayermp3.R;

public class GuideFragment extends BaseFragment
    implements View.OnClickListener
{
    private View gideItem1;
    private View gideItem2;

    public GuideFragment()
    {
    }

    @Override
    public void onClick(View view)
    {
        // Only gide_button is given this listener, so any click here closes the guide.
        goBack();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_gide, null);
        view.setOnTouchListener(new GuideTouchListener(this));
        gideItem1 = view.findViewById(R.id.gide_item_1);
        gideItem2 = view.findViewById(R.id.gide_item_2);
        view.findViewById(R.id.gide_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Clearing first removes any animation still attached from an earlier start.
        gideItem1.clearAnimation();
        gideItem2.clearAnimation();
        // This one moves up by the view's full height, and the other moves down by the same amount.
        TranslateAnimation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1F);
        translateanimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each run waits 2000 ms, then moves over 1500 ms.
        translateanimation.setRepeatCount(Animation.INFINITE);
        translateanimation.setDuration(1500L);
        translateanimation.setStartOffset(2000L);
        TranslateAnimation translateanimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        translateanimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        translateanimation1.setDuration(1500L);
        translateanimation1.setRepeatCount(Animation.INFINITE);
        translateanimation1.setStartOffset(2000L);
        // gideItem1 gets the downward animation and gideItem2 the upward one. With the default
        // restart mode, each view jumps back to its place at the end of every run before waiting
        // again.
        gideItem1.startAnimation(translateanimation1);
        gideItem2.startAnimation(translateanimation);
    }

    @Override
    public void onStop()
    {
        gideItem1.clearAnimation();
        gideItem2.clearAnimation();
        super.onStop();
    }
}
