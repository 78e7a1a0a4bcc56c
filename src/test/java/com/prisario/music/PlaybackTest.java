/*
 * Robolectric UI tests of playback. Each test adds songs A, B and C (artists Ax, Bx, Cx, album L,
 * 90000 ms each), builds MainActivity, starts MediaScanService and settles. It then drives views
 * by id through small helpers: clicking list rows, tapping buttons, opening the side menu and
 * sending synthetic drags. Checks read visible texts and the static MyApplication.player, which
 * every activity built in a test shares. Time only moves when idle() runs the main looper forward,
 * and that is what fires progress updates, sleep timers and lyric lines.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static com.mp3.playermusic.audioplayermp3.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.*;
import com.prisario.music.util.PreferenceUtil;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.nio.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

// Instrumented, the browse package's System.currentTimeMillis follows the test clock
@Config(shadows = PlaybackTest.DeviceEqualizer.class, instrumentedPackages = "com.prisario.music.activity.browse")
public class PlaybackTest extends AppTestBase
{
	// The device's equalizer: levels -1500..1500 (little-endian), -1500 at start
	@Implements(android.media.audiofx.Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer
	{
		/**
		 * For a request whose first byte is 1 this returns the first 4 bytes of the array, and for
		 * 2 only the first 2 (length 6 - 2 * k). Any other first byte falls through to
		 * ShadowEqualizer.
		 */
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer player)
		{
			// The absolute get(0) leaves the buffer's position where it was.
			int k = player.get(0);
			return k == 1 || k == 2 ? Optional.of(ByteBuffer.wrap(new byte[] {36, -6, -36, 5}, 0, 6 - 2 * k)) : super.getDefaultParameter(player);
		}
	}

	MainActivity activity;

	@Before
	public void open() throws Exception
	{
		// Since Java 8, "ABC".split("") gives exactly A, B and C with no leading empty string, so
		// three songs are added.
		for (String text : "ABC".split(""))
			addSong("Music/" + text + ".mp3", text, text + "x", "L", 90000);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tests click song rows right after this, so the scan and settle() run before any test
		// body.
		activity.startService(new Intent(activity, MediaScanService.class));
		settle();
	}

	/**
	 * A second MainActivity (see play()) reads this same static player, so it shows the song that
	 * is still playing.
	 */
	MusicPlayer player() { return MyApplication.player; }

	String text(View r, int id) { return ((TextView) r.findViewById(id)).getText().toString(); }

	String text(int id) { return text(activity.getWindow().getDecorView(), id); }

	/**
	 * findViewHolderForAdapterPosition gives null for a row that is not laid out, which makes
	 * .itemView throw; callers only use rows on screen.
	 */
	View row(View r, int i) { return ((RecyclerView) r.findViewById(recyclerview)).findViewHolderForAdapterPosition(i).itemView; }

	/**
	 * Row i of the main page list; play(1) starts B with the queue A, B, C.
	 */
	void play(int i) throws Exception { click(row(activity.findViewById(main_page), i)); }

	/**
	 * Moves the main looper's clock forward by ms and runs every message that falls due in that
	 * time.
	 */
	void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	void tap(int id) throws Exception { click(activity.findViewById(id)); }

	void menu(int id) throws Exception
	{
		activity.findViewById(main_more).performClick();
		tap(id);
	}

	String toast() { return ShadowToast.getTextOfLatestToast(); }

	/**
	 * performIdentifierAction treats i as a menu item id, not a position; PlaylistTest.page picks
	 * by position instead.
	 */
	void page(int i) throws Exception
	{
		activity.findViewById(main_spinner).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(i, 0);
		settle();
	}

	/**
	 * Sends 12 events that share one down time. Event 0 is ACTION_DOWN (0) at (x, y), events 1 to
	 * 10 are ACTION_MOVE (2) and event 11 is ACTION_UP (1). The offset dx * min(i, 2) / 2 is 0,
	 * then half, then the full dx, so the pointer arrives by the second move. 20 ms of looper time
	 * pass after each event.
	 */
	void drag(View v, float x, float y, float dx, float dy) throws Exception
	{
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 12; i++)
		{
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i > 10 ? 1 : 2, x + dx * Math.min(i, 2) / 2, y + dy * Math.min(i, 2) / 2, 0));
			idle(20);
		}
		settle();
	}

	@Test
	public void play() throws Exception
	{
		play(1);
		assertEquals("BBx", text(main_music_title) + text(main_music_artist));
		ProgressBar bar = activity.findViewById(main_music_progress);
		// Progress counts milliseconds: after 3000 ms of looper time it must have grown by more
		// than 2000.
		int at = bar.getProgress();
		idle(3000);
		assertTrue(bar.getProgress() > at + 2000);
		View pp = activity.findViewById(main_play_pause);
		click(pp);
		assertFalse(player().isPlaying() || pp.isSelected());
		click(pp);
		assertTrue(player().isPlaying() && pp.isSelected());
		// From B, two nexts go to C and then wrap around to A.
		tap(main_next);
		tap(main_next);
		assertEquals("A", text(main_music_title));
		tap(main_shuffle_all);
		assertNotEquals("A", text(main_music_title));
		// The new activity must show the same title, with a bar maximum of 90000, the song's
		// length. Both values are joined into one string so a single assertEquals checks them.
		View again = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		assertEquals(text(main_music_title) + 90000, text(again, main_music_title) + ((ProgressBar) again.findViewById(main_music_progress)).getMax());
	}

	@Test
	public void queue() throws Exception
	{
		play(1);
		tap(main_list);
		View q = ShadowDialog.getLatestDialog().getWindow().getDecorView(), r = row(q, 0), h = r.findViewById(music_item_drag);
		// Current index 1 is shown as 2 of 3.
		assertEquals("Playing queue(2/3)", text(q, main_title));
		// Row 1 holds B, the playing song, and its background is compared as a raw ARGB int.
		assertEquals(1077782265, ((ColorDrawable) row(q, 1).getBackground()).getColor());
		// the first move crosses two rows
		drag(q.findViewById(recyclerview), h.getLeft() + 5, r.getTop() + h.getTop() + 5, 0, r.getHeight() * 2.2f);
		// A was dragged below C, giving the order B, C, A, with B still current at index 0.
		assertEquals("B0", player().getCurrentMusic().getTitle() + player().getCurrentIndex());
		click(row(q, 1));
		assertEquals("C", text(main_music_title));
		click(row(q, 0).findViewById(music_item_menu));
		// Item 0 of row 0's menu takes B out of the queue. C moves to index 0 and keeps playing,
		// so the title reads 1/2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		assertEquals("Playing queue(1/2)C", text(q, main_title) + text(main_music_title));
	}

	@Test
	public void queueRules() throws Exception
	{
		play(1);
		// Moving C from 2 to 1 gives A, C, B, with B at index 2. Removing A then leaves C, B,
		// which is why B is at 1.
		MusicPlayService.moveQueueItem(activity, 2, 1);
		MusicPlayService.removeQueueItem(activity, player().getQueue().get(0));
		settle();
		assertEquals("B1", player().getCurrentMusic().getTitle() + player().getCurrentIndex());
		// Sends the sleep action with 1. After 60000 ms of looper time, playback has stopped.
		MusicPlayService.sendActionWithExtra(activity, "opraton_action_sleep", 1);
		// Removing the current song B moves playback on to C, which keeps playing.
		MusicPlayService.removeQueueItem(activity, player().getCurrentMusic());
		settle();
		assertTrue(player().isPlaying() && player().getCurrentMusic().getTitle().equals("C"));
		idle(60000);
		assertFalse(player().isPlaying());
	}

	@Test
	public void screen() throws Exception
	{
		play(1);
		View art = activity.findViewById(main_album_layout);
		art.performClick();
		// The play screen does not start on the click itself, only after settle() runs pending
		// work.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		settle();
		Activity m = startNext(activity);
		View r = m.getWindow().getDecorView();
		// 90000 ms shows as 1:30, the m:ss form of TimeUtil.
		assertEquals("BBx1:30", text(r, play_title) + text(r, play_artist) + text(r, play_duration));
		SeekBar bar = m.findViewById(play_seekbar);
		// Drags from the middle to three quarters of the bar; three quarters of 90000 is 67500,
		// past the 60000 checked.
		drag(bar, bar.getWidth() / 2, bar.getHeight() / 2, bar.getWidth() / 4, 0);
		assertTrue(player().getPosition() > 60000 && text(r, play_time).startsWith("1:"));
		// Previous goes to A; the next press further down brings B back.
		click(m.findViewById(play_previous));
		click(m.findViewById(main_play_pause));
		assertFalse(player().isPlaying());
		click(m.findViewById(main_next));
		assertEquals("B", text(r, play_title));
	}

	@Test
	public void recent() throws Exception
	{
		play(1);
		page(1);
		assertEquals("1 songs", text(list_recent_play_artist));
		tap(list_recent_play_banner);
		tap(main_next);
		// After next moves to C, the recent list holds 2 songs with C in the first row.
		assertEquals("2 songs", text(list_recent_play_artist));
		assertEquals("C", text(row(activity.findViewById(main_overlay), 0), music_item_title));
	}

	void sleep(int i) throws Exception
	{
		menu(slidingmenu_sleep);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		settle();
	}

	@Test
	public void sleep() throws Exception
	{
		play(1);
		sleep(1);
		assertEquals("Playback pauses in 15 minutes", toast());
		idle(60000);
		// Remaining time is read from the side menu label, in m:ss.
		assertTrue(text(slidingmenu_sleep_surplus_time).startsWith("13:5"));
		idle(900000);
		assertEquals("Close", text(slidingmenu_sleep_surplus_time));
		assertFalse(player().isPlaying());
		tap(main_play_pause);
		sleep(1);
		// Item 0 closes the timer started by item 1, so 999999 ms later playback is still running.
		sleep(0);
		idle(999999);
		assertTrue(player().isPlaying());
		assertEquals("Sleep timer closedClose", toast() + text(slidingmenu_sleep_surplus_time));
	}

	ViewGroup openEqualizer() throws Exception
	{
		menu(slidingmenu_equalizer);
		return (ViewGroup) ((ViewGroup) startNext(activity).findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void equalizer() throws Exception
	{
		play(1);
		ViewGroup g = openEqualizer();
		// Child 0 is clicked as the enable switch and is later read as a CheckBox; child 2 is the
		// first band's SeekBar.
		assertEquals(11, g.getChildCount());
		click(g.getChildAt(0));
		SeekBar bar = (SeekBar) g.getChildAt(2);
		// A drag with no movement acts as a tap at a quarter of the width, which sets a level
		// between 0 and 1500.
		drag(bar, bar.getWidth() / 4, bar.getHeight() / 2, 0, 0);
		int level = bar.getProgress();
		assertTrue(level > 0 && level < 1500);
		// A fresh equalizer screen must show the switch and the level set above.
		g = openEqualizer();
		assertTrue(((CheckBox) g.getChildAt(0)).isChecked());
		assertEquals(level, ((SeekBar) g.getChildAt(2)).getProgress());
	}

	String lyric()
	{
		List<View> w = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// Views after index 0 in the window manager are taken as the desktop lyric view; with only
		// one view, null means no lyrics are shown.
		return w.size() > 1 ? ((TextView) w.get(1)).getText().toString() : null;
	}

	@Test
	public void lyrics() throws Exception
	{
		play(1);
		// The .lrc file sits beside B's mp3, with "one" at 0 s and "two" at 4 s.
		Files.write(Paths.get(player().getCurrentMusic().getPath().replace("mp3", "lrc")), "[ti:B]\n[00:00.00]one\n[00:04.00]two\n".getBytes());
		menu(slidingmenu_desk_lrc_toggle);
		assertEquals("Desktop lyrics shown", toast());
		assertEquals("one", lyric());
		idle(3000);
		assertEquals("two", lyric());
		tap(main_next);
		// C has no .lrc file, and the view shows its title, C.
		assertEquals("C", lyric());
		menu(slidingmenu_desk_lrc_toggle);
		assertEquals("Desktop lyrics hidden", toast());
		assertFalse(PreferenceUtil.getInstance().isDeskLrcShown());
		assertNull(lyric());
	}

	void add(View o, int i) throws Exception
	{
		click(o.findViewById(main_add));
		click(row(o, i));
		o.findViewById(add_confirm).performClick();
		ShadowApplication app = shadowOf(activity.getApplication());
		// Polls real time for up to about 4.5 s (500 times 9 ms) until two services have started,
		// because settle() only comes after this loop.
		for (int n = 0; n < 500 && app.getAllStartedServices().size() < 2; n++)
			Thread.sleep(9);
		// The first started service carries the favourites-changed action.
		assertEquals("music_action_favourite_changed", app.getAllStartedServices().get(0).getAction());
		settle();
	}

	@Test
	public void added() throws Exception
	{
		page(1);
		tap(list_favourite_banner);
		View o = activity.findViewById(main_overlay);
		add(o, 0);
		click(row(o, 0));
		add(o, 1);
		// After A is picked and played from favourites and B is added, the queue has 2 songs and A
		// is still current.
		assertEquals("A2", player().getCurrentMusic().getTitle() + player().getQueue().size());
	}
}
