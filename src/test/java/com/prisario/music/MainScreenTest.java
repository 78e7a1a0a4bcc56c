/*
 * Checks the parts of the main screen around the library: the page spinner and its saved choice,
 * the side menu, the order back closes things in, sharing, exit, settings and the gift count
 * badges. Each test builds a fresh MainActivity with start and acts through the inherited click,
 * which settles services and background work. page returns the fragment in the main page's child
 * container once pending transactions have run. The gift count is set back to 0 after every test,
 * so one test's count does not reach the next.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.prisario.appwall.AppWall;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.AlbumFragment;
import com.prisario.music.activity.browse.SongListFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;
import com.mp3.playermusic.audioplayermp3.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainScreenTest extends AppTestBase
{
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	@After
	public void noOffers()
	{
		AppWall.setCount(app, "0");
	}

	private void start() throws Exception
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	private View view(int id)
	{
		return activity.findViewById(id);
	}

	private String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	private void tap(int id) throws Exception
	{
		click(view(id));
	}

	private Fragment page()
	{
		FragmentManager pages = activity.getSupportFragmentManager().findFragmentById(R.id.main_page).getChildFragmentManager();
		// Running the pending transactions first makes a just-committed page switch visible to the
		// lookup.
		pages.executePendingTransactions();
		return pages.findFragmentById(R.id.main_container);
	}

	private PopupMenu spinner() throws Exception
	{
		tap(R.id.main_spinner);
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	private void pick(PopupMenu popup, int item)
	{
		// Picks an item through the popup's own listener; callers settle when the switch must
		// finish.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
	}

	private void back() throws Exception
	{
		activity.onBackPressed();
		settle();
	}

	@Test
	public void startShowsMainPage() throws Exception
	{
		// A count set before launch shows on the gift badge, which also animates.
		AppWall.setCount(app, "3");
		start();
		assertEquals("Songs", text(R.id.main_spinner));
		assertTrue(page() instanceof SongListFragment);
		// With no songs, the empty view and every toolbar control are shown.
		for (int id : new int[] {R.id.layout_list_empty, R.id.main_shuffle_all, R.id.main_sort, R.id.main_edit, R.id.main_play_pause, R.id.main_gift_count})
			assertTrue(view(id).isShown());
		assertEquals("3", text(R.id.main_gift_count));
		assertNotNull(view(R.id.main_gift).getAnimation());
	}

	@Test
	public void spinnerPicksPage() throws Exception
	{
		start();
		PopupMenu popup = spinner();
		// There are six pages, and Songs is checked at first.
		assertEquals(6, popup.getMenu().size());
		assertTrue(shadowOf(popup).isShowing() && popup.getMenu().getItem(0).isChecked());
		pick(popup, 3);
		// Picking Artists animates the new page in, and settling ends the switch and updates the
		// title.
		assertNotNull(page().getView().getAnimation());
		settle();
		assertEquals("Artists", text(R.id.main_spinner));
		// A new activity opens on the saved page; that artist page is an AlbumFragment and its
		// item is checked.
		start();
		assertEquals("Artists", text(R.id.main_spinner));
		assertTrue(page() instanceof AlbumFragment);
		assertTrue(spinner().getMenu().getItem(3).isChecked());
	}

	@Test
	public void sideMenuOpensAndCloses() throws Exception
	{
		start();
		view(R.id.main_more).performClick();
		assertTrue(view(R.id.main_menu).isShown());
		// The menu's gift icon animates while the menu is open.
		assertNotNull(view(R.id.slidingmenu_gift).getAnimation());
		tap(R.id.more_back);
		assertFalse(view(R.id.main_menu).isShown());
	}

	@Test
	public void backClosesMenuThenPageThenApp() throws Exception
	{
		start();
		pick(spinner(), 1);
		settle();
		// Page 1 first shows a guide; dismissing it exposes the favourite banner, whose list opens
		// in the overlay.
		tap(R.id.gide_button);
		tap(R.id.list_favourite_banner);
		click(view(R.id.main_overlay).findViewById(R.id.main_more));
		assertTrue(view(R.id.main_menu).isShown());
		// Back closes the topmost layer first: the menu, then the overlay.
		back();
		assertFalse(view(R.id.main_menu).isShown());
		assertTrue(view(R.id.main_overlay).isShown());
		back();
		assertFalse(view(R.id.main_overlay).isShown());
		tap(R.id.main_search);
		// Search opened from the main page closes with one back, without finishing the activity.
		back();
		assertFalse(view(R.id.main_overlay).isShown() || activity.isFinishing());
		// Back finishes the activity only once nothing is left open.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsStoreLink() throws Exception
	{
		start();
		tap(R.id.main_more);
		tap(R.id.slidingmenu_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Sharing goes through a chooser that wraps a text intent carrying the store address.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Listen with this music player: http://market.android.com/details?id=com.mp3.playermusic.audioplayermp3",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitStopsAll() throws Exception
	{
		addSong("a.mp3", "A", "B", "C", 60000);
		// The scan service is started directly to load the one 60-second song, which is then
		// played from the first row.
		app.startService(new Intent(app, MediaScanService.class));
		settle();
		start();
		click(((RecyclerView) view(R.id.recyclerview)).getChildAt(0));
		assertTrue(MyApplication.player.isPlaying());
		tap(R.id.main_more);
		tap(R.id.slidingmenu_sleep);
		// Picking the second sleep option leaves a sleep timer pending.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tap(R.id.slidingmenu_setting);
		// Settings is opened so the test can check that exit finishes it too.
		Activity settings = startNext(activity);
		tap(R.id.slidingmenu_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming exit posts its work to the main looper, and idling runs it before checking
		// the stopped service.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		settle();
		assertFalse(MyApplication.player.isPlaying());
		assertTrue(activity.isFinishing() && settings.isFinishing());
		start();
		// On relaunch the sleep row reads Close, so no timer survives exit.
		assertEquals("Close", text(R.id.slidingmenu_sleep_surplus_time));
	}

	@Test
	public void settingsSavedAndUsed() throws Exception
	{
		start();
		tap(R.id.main_more);
		tap(R.id.slidingmenu_setting);
		ViewGroup list = (ViewGroup) ((ViewGroup) startNext(activity).findViewById(android.R.id.content)).getChildAt(0);
		// The first settings row turns desktop lyrics on and starts DeskLrcService.
		list.getChildAt(0).performClick();
		assertEquals(DeskLrcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		((Spinner) list.getChildAt(2)).setSelection(4);
		settle();
		start();
		assertEquals("Genres", text(R.id.main_spinner));
		// The side menu's toggle shows the saved lyrics setting.
		assertTrue(((Checkable) view(R.id.slidingmenu_desk_lrc_toggle)).isChecked());
	}

	@Test
	public void giftOpensWallAndCountReachesBadges() throws Exception
	{
		start();
		tap(R.id.main_gift);
		AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wall.isShowing());
		tap(R.id.main_more);
		tap(R.id.slidingmenu_gift);
		// The menu's gift item opens a dialog separate from the one the gift button opened.
		assertNotSame(wall, ShadowAlertDialog.getLatestAlertDialog());
		AppWall.setCount(activity, "5");
		settle();
		// A count set while the app runs reaches both badges after settling.
		assertEquals("5", text(R.id.main_gift_count));
		assertEquals("5", text(R.id.slidingmenu_gift_count));
		assertTrue(view(R.id.main_gift_count).isShown() && view(R.id.slidingmenu_gift_count).isShown());
	}

}
