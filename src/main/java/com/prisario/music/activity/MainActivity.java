/*
 * Hosts four containers: the main page, the control bar, the side menu, and an overlay where pages
 * are pushed onto the fragment back stack with slide animations. The overlay's visibility follows
 * the back stack through onBackStackChanged, which also runs once in onCreate so a restored
 * activity starts in the right state. The side menu is a plain view shown and hidden by
 * visibility, not a back stack entry. That is why showFragment hides it before pushing a page.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.browse.GuideFragment;
import com.prisario.music.activity.browse.MainControlFragment;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.activity.browse.MoreFragment;
import com.prisario.music.service.DeskLrcService;
import com.mp3.playermusic.audioplayermp3.R;

/**
 * The main page above the control bar, pages shown over it with a back stack, and the side menu.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener
{
	private View moreMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		moreMenu = findViewById(R.id.main_menu);
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		// Fragments are added only on a first start. After recreation the fragment manager
		// restores them, and adding them again would stack duplicates.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.main_page, new MainFragment()).add(R.id.main_control, new MainControlFragment())
					.add(R.id.main_menu, new MoreFragment()).commit();
		onBackStackChanged();
		DeskLrcService.update(this);
	}

	public void showFragment(BaseFragment fragment)
	{
		closeMoreMenu();
		// The four animations are for enter and exit, then the reverse pair used when the entry is
		// popped. replace with addToBackStack lets a pop bring back the previous overlay page, and
		// the tag lets the page be found by tag later.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
				.replace(R.id.main_overlay, fragment, fragment.getFragmentTag()).addToBackStack(null).commit();
	}

	public void showPlaylistGuide()
	{
		// The guide is added over the whole root, not into the overlay, so the overlay check in
		// onBackStackChanged does not see it. It is still a back stack entry, so Back pops it.
		getSupportFragmentManager().beginTransaction().add(R.id.main_root, new GuideFragment()).addToBackStack(null).commit();
	}

	public void openMoreMenu()
	{
		moreMenu.setVisibility(View.VISIBLE);
		moreMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		((MoreFragment) getSupportFragmentManager().findFragmentById(R.id.main_menu)).startGiftAnimation();
	}

	public void closeMoreMenu()
	{
		moreMenu.setVisibility(View.GONE);
	}

	@Override
	public void onBackStackChanged()
	{
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_overlay);
		// isRemoving is checked because a fragment being popped can still be attached to the
		// overlay when this runs. Without the check, the overlay would stay visible after the last
		// page is popped.
		findViewById(R.id.main_overlay).setVisibility(page != null && !page.isRemoving() ? View.VISIBLE : View.GONE);
	}

	// Closes the side menu, then the page on top, then the main page's child page, then leaves
	@Override
	public void onBackPressed()
	{
		if (moreMenu.getVisibility() == View.VISIBLE)
			closeMoreMenu();
		else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else if (!((MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_page)).popChildPage())
			super.onBackPressed();
	}
}
