/*
 * Robolectric tests of the playlists page, the pick-songs screen and the song and playlist menus,
 * using songs A, B and C (artist X, album equal to the title, 9000 ms). texts() flattens every
 * shown TextView into "text/" pieces in tree order, and has() matches a regex against that string.
 * lists() opens page 1, closes the guide and creates playlists through the name dialog. fill()
 * builds playlist P holding all three songs. top() is the overlay fragment opened from a page, and
 * page() is the current inner page.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.mp3.playermusic.audioplayermp3.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.service.MediaScanService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Arrays;

/**
 * A 900dp-tall screen lets RecyclerView lay out more rows, so the positions row() asks for have
 * view holders.
 */
@Config(qualifiers = "h900dp")
public class PlaylistTest extends AppTestBase
{
	MainActivity activity;

	@Before
	public void open() throws Exception
	{
		for (String s : "ABC".split(""))
			addSong("M/" + s + ".mp3", s, "X", s, 9000);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.startService(new Intent(activity, MediaScanService.class));
		settle();
	}

	String texts(View v)
	{
		// A hidden view adds nothing, and neither do any of its children, because the loop also
		// requires v.isShown(). For example, a row showing A and X gives "A/X/".
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "/" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	void has(View v, String re)
	{
		// The failure message is the whole flattened text. A ^ or $ inside re still pins to the
		// start or end, because the leading .* can match nothing.
		assertTrue(texts(v), texts(v).matches(".*" + re + ".*"));
	}

	View view(int id)
	{
		return activity.findViewById(id);
	}

	View top()
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_overlay).getView();
	}

	View page()
	{
		// The inner page lives in MainFragment's child fragment manager, not the activity's.
		return ((MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_page)).getChildFragmentManager().findFragmentById(R.id.main_container).getView();
	}

	View row(View list, int i)
	{
		return ((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(i).itemView;
	}

	String menu(View row) throws Exception
	{
		click(row.findViewById(R.id.music_item_menu));
		return items();
	}

	AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String items()
	{
		return Arrays.toString(shadowOf(dialog()).getItems());
	}

	void pick(int i) throws Exception
	{
		shadowOf(dialog()).clickOnItem(i);
		settle();
	}

	void tap(int id) throws Exception
	{
		click(top().findViewById(id));
	}

	/**
	 * Picks by position in the popup and calls its click listener directly.
	 */
	void page(int i) throws Exception
	{
		click(view(R.id.main_spinner));
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(i));
		settle();
	}

	/**
	 * gide_button closes the guide first, because while it shows, taps do not reach the page (see
	 * guide()). Each name then goes through the add button and the name dialog.
	 */
	View lists(String... names) throws Exception
	{
		page(1);
		click(view(R.id.gide_button));
		for (String name : names)
		{
			click(view(R.id.main_playlist_add));
			name(name);
		}
		return page();
	}

	void name(String name) throws Exception
	{
		((EditText) shadowOf(dialog()).getView()).setText(name);
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	void back() throws Exception
	{
		activity.onBackPressed();
		settle();
	}

	/**
	 * Picks each row, confirms, then runs settle() up to 99 times until the add screen has closed.
	 */
	void add(int... rows) throws Exception
	{
		for (int i : rows)
			click(row(top(), i));
		click(view(R.id.add_confirm));
		for (int i = 0; i < 99 && view(R.id.add_confirm) != null; i++)
			settle();
	}

	View fill() throws Exception
	{
		// Row 1 is playlist P, which comes after the header row at 0.
		click(row(lists("P"), 1));
		tap(R.id.main_add);
		add(0, 1, 2);
		return top();
	}

	void drag(View list, int from, int to) throws Exception
	{
		View f = row(list, from);
		// d is the row height times (to - from) / 9. With the press held 999 ms and 10 moves, the
		// last move reaches 10/9 of the distance. For 3 to 1 that is about 2.2 rows up.
		float y = f.getTop() + 9, d = f.getHeight() * (to - from) / 9f;
		for (int i = 0; i < 12; i++)
		{
			((View) f.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), i < 1 ? 0 : i > 10 ? 1 : 2, 9, y + d * i, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 1 ? 999 : 50));
		}
		settle();
	}

	@Test
	public void playlistPage() throws Exception
	{
		RecyclerView r = (RecyclerView) lists(" ,P0,P1,P2,P3,P4,P5,P6,P7,P8,P9,P0".split(","));
		// A blank name and a repeated P0 are refused with these toasts, so only ten playlists are
		// made.
		assertTrue(ShadowToast.showedToast("Enter a name") && ShadowToast.showedToast("A playlist has that name"));
		has(r, "^Recently played/0 songs/Recently added/3 songs/Favourites/0 songs/Playlists/ . 10 ./P0/0 songs/");
		for (int id : new int[] {R.id.list_recent_play_banner, R.id.list_recent_add_banner, R.id.list_favourite_banner})
		{
			click(view(id));
			// The opened list must contain the banner's first text, its title.
			has(top(), texts(view(id)).split("/")[0]);
			back();
			// Child 1 of each banner opens that set's menu.
			click(((ViewGroup) view(id)).getChildAt(1));
			assertEquals("[Play, Add to playlist]", items());
		}
		r.scrollToPosition(10);
		settle();
		View first = r.getChildAt(1);
		int pos = r.getChildAdapterPosition(first), y = first.getTop();
		click(first);
		// P0 sits at adapter position 1, so the row at pos is named P(pos - 1).
		has(top(), "P" + (pos - 1) + "/.*The list is empty");
		back();
		page(0);
		page(1);
		r = (RecyclerView) page();
		// Switching pages away and back must restore the same first row, its offset and its full
		// width.
		assertEquals(pos, r.getChildAdapterPosition(r.getChildAt(1)));
		assertEquals(y, r.getChildAt(1).getTop());
		assertEquals(r.getWidth(), r.getChildAt(1).getWidth());
		r.scrollToPosition(0);
		settle();
		click(r.getChildAt(1));
		back();
		page(0);
		page(1);
		// After the list was scrolled back to the top, the saved position must be row 0.
		assertEquals(0, ((RecyclerView) page()).getChildAdapterPosition(((RecyclerView) page()).getChildAt(0)));
	}

	@Test
	public void dragPlaylist() throws Exception
	{
		// Dragging row 3 (P3) up to row 1 gives P3, P1, P2.
		drag(lists("P1", "P2", "P3"), 3, 1);
		has(page(), "P3.*P1.*P2");
		// Clearing DBManager's static instance makes the new activity load the order again rather
		// than reuse it.
		setStatic(DBManager.class, "instance", null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		has(page(), "P3.*P1.*P2");
	}

	@Test
	public void guide() throws Exception
	{
		page(1);
		View b = view(R.id.list_recent_add_banner);
		int[] at = new int[2];
		b.getLocationInWindow(at);
		for (int i = 0; i < 2; i++)
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, i, at[0] + 9, at[1] + 9, 0));
		settle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_overlay));
		click(view(R.id.gide_button));
		page(0);
		page(1);
		assertNull(view(R.id.gide_button));
		click(view(R.id.list_recent_add_banner));
		assertNotNull(top());
	}

	@Test
	public void addSongs() throws Exception
	{
		click(row(lists("P"), 1));
		tap(R.id.empty_button);
		has(top(), "0 picked/Confirm/A/X/B/X/C/X/$");
		click(row(top(), 1));
		// A second click unpicks row 1, so only row 0 (A) counts.
		click(row(top(), 1));
		click(row(top(), 0));
		has(top(), "1 picked");
		add();
		has(top(), "Add/A/X/$");
		tap(R.id.main_add);
		// A is already in P: its menu button is off, and clicking the row picks nothing.
		assertFalse(row(top(), 0).findViewById(R.id.music_item_menu).isEnabled());
		click(row(top(), 0));
		has(top(), "0 picked");
		assertEquals(((View) row(top(), 0).getParent()).getWidth(), row(top(), 0).getWidth());
		add(2);
		tap(R.id.main_add);
		// Confirming with nothing picked leaves P as A, C.
		add();
		has(top(), "Add/A/X/C/X/$");
	}

	@Test
	public void playlistSongs() throws Exception
	{
		View p = fill();
		assertFalse(p.findViewById(R.id.main_sort).isShown());
		tap(R.id.main_shuffle_all);
		assertEquals(0, MyApplication.player.getCurrentIndex());
		String playing = MyApplication.player.getCurrentMusic().getTitle();
		assertEquals("P", MyApplication.player.getMusicSet().getName());
		for (int i = 0; i < 3; i++)
			assertEquals(texts(row(p, i)).startsWith(playing), row(p, i).getBackground() instanceof ColorDrawable);
		// Moving A from row 0 to row 2 gives B, C, A, and reopening P shows that same order.
		drag(p, 0, 2);
		has(p, "B.*C.*A");
		back();
		click(row(page(), 1));
		has(top(), "B.*C.*A");
	}

	@Test
	public void setMenu() throws Exception
	{
		View r = lists("P");
		for (int i = 0; i < 2; i++)
		{
			click(view(R.id.list_recent_add_menu));
			pick(1);
			// The first dialog item opens this list of targets. Picking P twice still leaves 3
			// songs, so adding songs that are already there does not count them again.
			assertEquals("[Favourites, P, New playlist]", items());
			pick(1);
		}
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		has(r, "P/3 songs");
		assertEquals("[Play, Add to playlist, Delete]", menu(row(r, 1)));
		pick(0);
		assertEquals("P", MyApplication.player.getMusicSet().getName());
		menu(row(r, 1));
		// Item 2, Delete, leaves the playlists header at 0.
		pick(2);
		has(r, " . 0 ./$");
		page(2);
		click(row(page(), 0));
		tap(R.id.musicset_add);
		// With P gone, item 1 of the list is New playlist.
		pick(1);
		name("Q");
		page(1);
		has(page(), "Q/1 songs");
	}

	@Test
	public void songMenu() throws Exception
	{
		View p = fill();
		assertEquals("[Play, Add to favourites, Remove from this list]", menu(row(p, 0)));
		pick(0);
		assertEquals("A", MyApplication.player.getCurrentMusic().getTitle());
		menu(row(p, 0));
		pick(1);
		has(page(), "Favourites/1 songs");
		assertTrue(menu(row(p, 0)).contains("Remove from favourites"));
		pick(1);
		has(page(), "Favourites/0 songs");
		menu(row(p, 0));
		// Removing the playing A from P moves playback on to B.
		pick(2);
		has(p, "Add/B/X/C/X/$");
		assertEquals("B", MyApplication.player.getCurrentMusic().getTitle());
	}

	@Test
	public void edit() throws Exception
	{
		View p = fill();
		tap(R.id.main_edit);
		// Removing A inside P leaves B, C.
		remove(0);
		has(p, "Add/B/X/C/X/$");
		back();
		page(0);
		click(view(R.id.main_edit));
		// This removes B from the all-songs page, and that also takes B out of P, which keeps only
		// C.
		remove(1);
		has(page(), "A/X/C/X/$");
		page(1);
		has(page(), "P/1 songs");
	}

	void remove(int i) throws Exception
	{
		// In the edit screen, child 0 is the ListView of songs and child 1 the button that applies
		// the removal.
		ViewGroup g = (ViewGroup) ((ViewGroup) startNext(activity).findViewById(android.R.id.content)).getChildAt(0);
		shadowOf((ListView) g.getChildAt(0)).performItemClick(i);
		click(g.getChildAt(1));
	}
}
