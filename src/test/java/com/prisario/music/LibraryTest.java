/*
 * Drives the main screen over a small scanned library to check scanning, each browse page, sort
 * orders, set pages, search and the recent-additions list. The helpers read row text from the
 * RecyclerView's laid-out children, so only rows on screen are seen. Every action goes through
 * click or sort, which settle the pending work before asserting. scanLibrary gives three songs
 * distinct titles, artists, albums, folders and modification times, so each order and grouping
 * yields its own row sequence.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static com.prisario.music.activity.base.MyApplication.player;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mp3.playermusic.audioplayermp3.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends AppTestBase
{
	/**
	 * These slots also hold set names and song counts on the album, artist and folder pages.
	 */
	static final int TITLE = R.id.music_item_title, ARTIST = R.id.music_item_artist;
	MainActivity activity;

	// the device's active keyboard
	@Implements(InputMethodManager.class)
	public static class ActiveKeyboard extends ShadowInputMethodManager
	{
		@Implementation
		protected boolean isActive()
		{
			return true;
		}
	}

	void start() throws Exception
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	void scanLibrary() throws Exception
	{
		// Modification times run A 1000, c 2000, b 3000; A and c share artist X and album L2,
		// while A and b share folder Rock.
		addSong("M/Rock/b.mp3", "b", "Y", "L1", 99000).setLastModified(3000);
		addSong("M/Rock/A.mp3", "A", "X", "L2", 99000).setLastModified(1000);
		addSong("M/Calm/c.ogg", "c", "X", "L2", 99000).setLastModified(2000);
		start();
		scan();
	}

	String scan() throws Exception
	{
		activity.findViewById(R.id.main_more).performClick();
		click(activity.findViewById(R.id.slidingmenu_scan));
		// Back closes the side menu opened above; the scan screen is then built from the intent
		// left pending.
		activity.onBackPressed();
		Activity s = Robolectric.buildActivity(ScanMusicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		TextView v = (TextView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		// The scan screen's text is read before and after settling and joined with |, for example
		// Scanning… 0 songs|2 songs found.
		String text = v.getText() + "|";
		settle();
		return text + v.getText();
	}

	View mainPage()
	{
		return activity.findViewById(R.id.main_page);
	}

	View overlay()
	{
		return activity.findViewById(R.id.main_overlay);
	}

	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static RecyclerView list(View v)
	{
		return v.findViewById(R.id.recyclerview);
	}

	static String rows(View v, int id)
	{
		String s = "";
		// Each value is followed by a comma, and only rows laid out on screen are read.
		for (int i = 0; i < list(v).getChildCount(); i++)
			s += text(list(v).getChildAt(i), id) + ",";
		return s;
	}

	static int highlightedRow(View v)
	{
		// The playing row is the one whose background is a ColorDrawable.
		for (int i = 0; i < list(v).getChildCount(); i++)
			if (list(v).getChildAt(i).getBackground() instanceof ColorDrawable)
				return i;
		return -1;
	}

	void showPage(int n) throws Exception
	{
		// In the spinner's menu, 0 is songs, 2 albums, 3 artists, 4 genres and 5 folders.
		sort(mainPage(), R.id.main_spinner, n);
	}

	void sort(View v, int id, int n) throws Exception
	{
		press(v, id);
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		// The latest popup is the one the press opened; item n is chosen through that popup's own
		// click listener.
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(n));
		settle();
	}

	void press(View v, int id) throws Exception
	{
		click(v.findViewById(id));
	}

	void tap(View v, int i) throws Exception
	{
		click(list(v).getChildAt(i));
	}

	static int art(View v, int id)
	{
		// Compares by the drawable resource the image was created from.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String playing()
	{
		// Gives the set name and the title, as in L2:c; fails on a null value when nothing is
		// loaded.
		return player.getMusicSet().getName() + ":" + player.getCurrentMusic().getTitle();
	}

	@Test
	public void scanning() throws Exception
	{
		start();
		assertEquals("Scanning… 0 songs|0 songs found", scan());
		addSong("M/a.mp3", "A", "X", "L", 99000);
		// With no tags, the title falls back to the file name b and the artist to Unknown.
		java.io.File b = addSong("M/b.mp3", null, null, null, 99000);
		assertEquals("Scanning… 0 songs|2 songs found", scan());
		assertEquals("A,b,", rows(mainPage(), TITLE));
		assertEquals("X,Unknown,", rows(mainPage(), ARTIST));
		// After b is deleted, a subfolder song with an upper-case MP3 extension counts and the
		// .txt file does not, so the list shows only A and C.
		b.delete();
		addSong("M/N/c.MP3", "C", "X", "L", 99000);
		addSong("M/d.txt", "D", "X", "L", 99000);
		assertTrue(scan().endsWith("|2 songs found"));
		assertEquals("A,C,", rows(mainPage(), TITLE));
	}

	@Test
	public void songsPage() throws Exception
	{
		start();
		assertTrue(mainPage().findViewById(R.id.layout_list_empty).isShown());
		press(mainPage(), R.id.main_shuffle_all);
		press(mainPage(), R.id.main_edit);
		// Shuffle-all and edit each raise one toast while the list is empty.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("The list is empty", ShadowToast.getTextOfLatestToast());
		scanLibrary();
		// By default titles sort ignoring case, A, b, c, so the artists read X, Y, X.
		assertEquals("X,Y,X,", rows(mainPage(), ARTIST));
		// A song without album art shows the large music drawable.
		assertEquals(R.drawable.th_music_large, art(list(mainPage()).getChildAt(0), R.id.music_item_album));
		press(mainPage(), R.id.main_shuffle_all);
		assertTrue(player.isPlaying() && playing().startsWith("All songs:"));
		// Order 3 lists newest first: b 3000, c 2000, A 1000.
		sort(mainPage(), R.id.main_sort, 3);
		assertEquals("b,c,A,", rows(mainPage(), TITLE));
		// A fresh activity keeps the chosen order, so the choice is stored.
		start();
		assertEquals("b,c,A,", rows(mainPage(), TITLE));
	}

	@Test
	public void sortOrders() throws Exception
	{
		// Each field orders the songs differently: titles b, C, A; artists Z, x, Y; albums y, Y2,
		// z; times 2000, 3000, 1000.
		addSong("M/1.mp3", "b", "Z", "y", 99000).setLastModified(2000);
		addSong("M/2.mp3", "C", "x", "Y2", 99000).setLastModified(3000);
		addSong("M/3.mp3", "A", "Y", "z", 99000).setLastModified(1000);
		start();
		scan();
		// Orders 0 to 3 sort by title, artist (x, Y, Z gives C, A, b), album (y, Y2, z gives b, C,
		// A) and newest first.
		String[] want = {"A,b,C,", "C,A,b,", "b,C,A,", "C,b,A,"};
		for (int i = 0; i < 4; i++)
		{
			sort(mainPage(), R.id.main_sort, i);
			assertEquals(want[i], rows(mainPage(), TITLE));
		}
		showPage(3);
		// The artist page also sorts names ignoring case.
		assertEquals("x,Y,Z,", rows(mainPage(), TITLE));
	}

	@Test
	public void albumsArtistsGenres() throws Exception
	{
		scanLibrary();
		showPage(2);
		assertEquals("L1,L2,", rows(mainPage(), TITLE));
		// Counts are shown per album: 1 song in L1 and 2 in L2.
		assertEquals("1 songs,2 songs,", rows(mainPage(), ARTIST));
		sort(mainPage(), R.id.main_sort, 1);
		// Album order 1 puts L2 first.
		assertEquals("L2,L1,", rows(mainPage(), TITLE));
		tap(mainPage(), 0);
		assertEquals("L2", text(overlay(), R.id.musicset_name));
		assertEquals("2 songs", text(overlay(), R.id.musicset_count));
		assertEquals("A,c,", rows(overlay(), TITLE));
		showPage(3);
		assertEquals("X,Y,", rows(mainPage(), TITLE));
		showPage(4);
		// No song carries a genre, so a single Unknown genre is listed.
		assertEquals("Unknown,", rows(mainPage(), TITLE));
		press(mainPage(), R.id.main_shuffle_all);
		assertTrue(player.isPlaying());
		for (int i = 10; i < 30; i++)
			addSong("M/" + i + ".mp3", "t", "" + i, "" + i, 9);
		scan();
		showPage(2);
		// Album rows span the list's full width.
		assertEquals(list(mainPage()).getWidth(), list(mainPage()).getChildAt(0).getWidth());
		list(mainPage()).scrollToPosition(20);
		settle();
		tap(mainPage(), 1);
		showPage(3);
		// After a set is opened from a scrolled album list, the artist page still begins at its
		// first row, 10, since digits sort before letters.
		assertEquals("10,", rows(mainPage(), TITLE).substring(0, 3));
		showPage(2);
		list(mainPage()).scrollToPosition(0);
		settle();
		tap(mainPage(), 0);
		showPage(2);
		// After reopening the album page, position 0 is still the first row laid out.
		assertEquals(0, list(mainPage()).getChildAdapterPosition(list(mainPage()).getChildAt(0)));
	}

	@Test
	public void foldersPage() throws Exception
	{
		scanLibrary();
		showPage(5);
		// Folders are listed by name with their song counts, and each description ends with the
		// parent folder M.
		assertEquals("Calm,Rock,", rows(mainPage(), TITLE));
		assertEquals("1 songs,2 songs,", rows(mainPage(), ARTIST));
		assertTrue(rows(mainPage(), R.id.music_item_des).endsWith("/M,"));
		assertEquals(list(mainPage()).getWidth(), list(mainPage()).getChildAt(0).getWidth());
		tap(mainPage(), 1);
		// The folder's name becomes the overlay title, and its songs are listed by title.
		assertEquals("Rock", text(overlay(), R.id.main_title));
		assertEquals("A,b,", rows(overlay(), TITLE));
	}

	@Test
	public void setPage() throws Exception
	{
		scanLibrary();
		showPage(2);
		// Row 1 of the album page is L2 in the default name order.
		tap(mainPage(), 1);
		// A set without art shows the large album drawable.
		assertEquals(R.drawable.th_album_large, art(overlay(), R.id.musicset_album));
		press(overlay(), R.id.musicset_mode);
		// The mode button plays the whole set, making L2 the current set.
		assertEquals("L2", player.getMusicSet().getName());
		tap(overlay(), 1);
		assertEquals("L2:c", playing());
		// Tapping c, the second row, plays it and highlights that row.
		assertEquals(1, highlightedRow(overlay()));
		MusicPlayService.sendAction(activity, "music_action_next");
		settle();
		// Next wraps from c, the last of two songs, back to A at row 0.
		assertEquals(0, highlightedRow(overlay()));
		press(overlay(), R.id.musicset_mode);
		assertEquals("L2:c", playing());
		sort(overlay(), R.id.musicset_sort, 3);
		// Newest first puts c (2000) above A (1000).
		assertEquals("c,A,", rows(overlay(), TITLE));
	}

	@Test
	@Config(shadows = ActiveKeyboard.class)
	public void search() throws Exception
	{
		scanLibrary();
		press(mainPage(), R.id.main_search);
		EditText e = overlay().findViewById(R.id.main_search_edittext);
		e.setText(" x ");
		settle();
		// The query is matched with its spaces trimmed and its case ignored, so x finds artist X,
		// giving A and c.
		assertEquals("A,c,", rows(overlay(), TITLE));
		assertTrue(overlay().findViewById(R.id.main_search_cancel).isShown());
		press(overlay(), R.id.main_search_cancel);
		// Cancel clears the query, which lists every song, and then hides itself.
		assertEquals("A,b,c,", rows(overlay(), TITLE));
		assertFalse(overlay().findViewById(R.id.main_search_cancel).isShown());
		tap(overlay(), 1);
		// A song tapped in the search results plays within the All songs set.
		assertEquals("All songs:b", playing());
		shadowOf(activity).setCurrentFocus(e);
		InputMethodManager k = (InputMethodManager) activity.getSystemService("input_method");
		// With the field focused and the keyboard up, back must hide the keyboard and close the
		// overlay.
		k.showSoftInput(e, 0);
		press(overlay(), R.id.main_search_back);
		assertFalse(shadowOf(k).isSoftInputVisible());
		assertFalse(overlay().isShown());
		// n takes 2 and then 5, so search opens from both an album overlay and a folder overlay.
		for (int n = 2; n < 6; n += 3)
		{
			showPage(n);
			tap(mainPage(), 0);
			press(overlay(), R.id.main_search);
			assertNotNull(overlay().findViewById(R.id.main_search_edittext));
		}
	}

	@Test
	public void recentlyAdded() throws Exception
	{
		scanLibrary();
		showPage(1);
		press(mainPage(), R.id.list_recent_add_banner);
		// Recently added lists songs newest first by modification time.
		assertEquals("b,c,A,", rows(overlay(), TITLE));
	}
}
