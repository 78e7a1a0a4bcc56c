/*
 * Hosts the main browsing screen: a title bar with more, search, gift and page spinner controls
 * above a child container that holds one list page at a time. The spinner position is stored in
 * PreferenceUtil as the main page index. That index picks the page through createPage, both on
 * first creation and on every selection. An AppWallReceiver registered with the view feeds gift
 * count updates into giftCount through AppWallTextListener and is unregistered in onDestroyView.
 * showPage and popChildPage are the public ways to swap child pages and undo back stack entries.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallReceiver;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.util.PreferenceUtil;
import com.prisario.music.view.OnSpinnerSelectListener;
import com.prisario.music.view.SpinnerPopup;
import com.mp3.playermusic.audioplayermp3.R;

public class MainFragment extends BaseFragment implements View.OnClickListener, OnSpinnerSelectListener
{
	/**
	 * Package-private so AppWallTextListener can update the badge when the count changes.
	 */
	AppWallCountView giftCount;
	private AppWallReceiver appWallReceiver;
	private View giftView;
	private TextView spinnerText;
	
	// Maps a spinner position to the page shown for it
	private BaseFragment createPage(int type)
	{
		// Positions 0 to 4 map to specific pages, and any other value falls through to
		// FolderFragment; for example, a stored index of 3 gives AlbumFragment.newInstance(-4).
		return type == 0 ? SongListFragment.newInstance(MusicSetUtil.getDefaultSet(activity)) 
				: type == 1 ? new PlaylistFragment()
					: type == 2 ? AlbumFragment.newInstance(-5) 
						: type == 3 ? AlbumFragment.newInstance(-4) 
							: type == 4 ? AlbumFragment.newInstance(-8) : new FolderFragment();
	}
	
	public final void showPage(BaseFragment fragment, boolean addToBackStack)
	{
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// The four animations are enter, exit, and the pop enter and pop exit used when a back
		// stack entry is popped.
		fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
		fragmentTransaction.replace(R.id.main_container, fragment, fragment.getFragmentTag());
		// Only pages added with a back stack entry can later be undone by popChildPage.
		if (addToBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void onSpinnerSelected(String text, int position)
	{
		// The choice is saved first, so the next onCreateView and the next spinner popup start
		// from this position.
		PreferenceUtil.getInstance().setMainPageIndex(position);
		spinnerText.setText(text);
		BaseFragment fragment = createPage(position);
		// Spinner selections replace the page without a back stack entry, so popChildPage cannot
		// return to the previous page type.
		showPage(fragment, false);
		getChildFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
	}
	
	@Override
	protected final void goBack() {}

	public final boolean popChildPage()
	{
		// Returns true only when a child back stack entry existed and a pop was requested;
		// popBackStack is asynchronous, so the page changes after this call returns.
		if (getChildFragmentManager().getBackStackEntryCount() != 0)
		{
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// The more, search and spinner actions here cast activity to MainActivity, so this
			// fragment must be hosted by one.
			case R.id.main_more:
				((MainActivity) activity).openMoreMenu();
				break;
			case R.id.main_search:
				((MainActivity) activity).showFragment(new SearchFragment());
				break;
			case R.id.main_gift:
				AppWall.open(activity);
				break;
			case R.id.main_spinner:
				SpinnerPopup spinnerPopupMenu = new SpinnerPopup(activity, view);
				// The popup opens with the saved page selected, and this fragment receives the
				// user's choice in onSpinnerSelected.
				spinnerPopupMenu.setSelection(PreferenceUtil.getInstance().getMainPageIndex());
				spinnerPopupMenu.setOnSpinnerSelectListener(this);
				spinnerPopupMenu.show();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_main, null);
		root.findViewById(R.id.main_more).setOnClickListener(this);
		root.findViewById(R.id.main_search).setOnClickListener(this);
		giftView = root.findViewById(R.id.main_gift);
		giftView.setOnClickListener(this);
		spinnerText = (TextView) root.findViewById(R.id.main_spinner);
		spinnerText.setOnClickListener(this);
		
		String[] pages = activity.getResources().getStringArray(R.array.main_spinner_entries);
		int position = PreferenceUtil.getInstance().getMainPageIndex();
		// The modulo keeps a stored index inside the entries array; with six entries, a saved 7
		// would show entry 1.
		spinnerText.setText(pages[position % pages.length]);
		
		this.giftCount = (AppWallCountView) root.findViewById(R.id.main_gift_count);
		// The current count is shown right away; later changes arrive through the receiver
		// registered below.
		this.giftCount.setCount(AppWall.getCount());

		this.appWallReceiver = new AppWallReceiver(new AppWallTextListener(this));
		// The receiver is registered once per view and unregistered with the same activity in
		// onDestroyView, so the two calls must stay paired.
		this.appWallReceiver.register(this.activity);
		// After a restore, the child fragment manager brings back the previous page itself, so the
		// initial page is added only on a fresh start.
		if (savedInstanceState == null)
		{
			BaseFragment fragment = createPage(position);
			getChildFragmentManager().beginTransaction().replace(R.id.main_container, fragment, fragment.getClass().getSimpleName()).commit();
		}
		return root;
	}

	@Override
	public void onDestroyView()
	{
		if (this.appWallReceiver != null)
			this.appWallReceiver.unregister(this.activity);
		super.onDestroyView();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// giftView is null until onCreateView has run, so the scale animation is skipped before
		// that.
		if (giftView != null)
			giftView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.appwall_ainm_scale));
	}
}
