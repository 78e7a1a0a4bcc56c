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
@Config(shadows = PlaybackTest.Eq.class, instrumentedPackages = "com.prisario.music.activity.browse")
public class PlaybackTest extends AppTestBase
{
	// The device's equalizer: levels -1500..1500 (little-endian), -1500 at start
	@Implements(android.media.audiofx.Equalizer.class)
	public static class Eq extends ShadowEqualizer
	{
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer p)
		{
			int k = p.get(0);
			return k == 1 || k == 2 ? Optional.of(ByteBuffer.wrap(new byte[] {36, -6, -36, 5}, 0, 6 - 2 * k)) : super.getDefaultParameter(p);
		}
	}

	MainActivity a;

	@Before
	public void open() throws Exception
	{
		for (String s : "ABC".split(""))
			addSong("Music/" + s + ".mp3", s, s + "x", "L", 90000);
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.startService(new Intent(a, MediaScanService.class));
		settle();
	}

	MusicPlayer p() { return MyApplication.player; }

	String s(View r, int id) { return ((TextView) r.findViewById(id)).getText().toString(); }

	String s(int id) { return s(a.getWindow().getDecorView(), id); }

	View row(View r, int i) { return ((RecyclerView) r.findViewById(recyclerview)).findViewHolderForAdapterPosition(i).itemView; }

	void play(int i) throws Exception { click(row(a.findViewById(main_page), i)); }

	void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	void tap(int id) throws Exception { click(a.findViewById(id)); }

	void menu(int id) throws Exception
	{
		a.findViewById(main_more).performClick();
		tap(id);
	}

	String toast() { return ShadowToast.getTextOfLatestToast(); }

	void page(int i) throws Exception
	{
		a.findViewById(main_spinner).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(i, 0);
		settle();
	}

	void drag(View v, float x, float y, float dx, float dy) throws Exception
	{
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 12; i++)
		{
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i > 10 ? 1 : 2, x + dx * i / 10, y + dy * i / 10, 0));
			idle(20);
		}
		settle();
	}

	@Test
	public void play() throws Exception
	{
		play(1);
		assertEquals("BBx", s(main_music_title) + s(main_music_artist));
		ProgressBar bar = a.findViewById(main_music_progress);
		int at = bar.getProgress();
		idle(3000);
		assertTrue(bar.getProgress() > at + 2000);
		View pp = a.findViewById(main_play_pause);
		click(pp);
		assertFalse(p().isPlaying() || pp.isSelected());
		click(pp);
		assertTrue(p().isPlaying() && pp.isSelected());
		tap(main_next);
		tap(main_next);
		assertEquals("A", s(main_music_title));
		tap(main_shuffle_all);
		assertNotEquals("A", s(main_music_title));
	}

	@Test
	public void queue() throws Exception
	{
		play(1);
		tap(main_list);
		View q = ShadowDialog.getLatestDialog().getWindow().getDecorView(), r = row(q, 1), h = r.findViewById(music_item_drag);
		assertEquals("Playing queue(2/3)", s(q, main_title));
		assertEquals(1077782265, ((ColorDrawable) r.getBackground()).getColor());
		drag(q.findViewById(recyclerview), h.getLeft() + 5, r.getTop() + h.getTop() + 5, 0, r.getHeight() * 1.5f);
		assertEquals("B2", p().getCurrentMusic().getTitle() + p().getCurrentIndex());
		click(row(q, 0));
		assertEquals("A", s(main_music_title));
		click(row(q, 0).findViewById(music_item_menu));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		assertEquals("Playing queue(1/2)C", s(q, main_title) + s(main_music_title));
	}

	@Test
	public void queueRules() throws Exception
	{
		play(1);
		MusicPlayService.moveQueueItem(a, 2, 1);
		MusicPlayService.removeQueueItem(a, p().getQueue().get(0));
		settle();
		assertEquals("B1", p().getCurrentMusic().getTitle() + p().getCurrentIndex());
	}

	@Test
	public void screen() throws Exception
	{
		play(1);
		View art = a.findViewById(main_album_layout);
		art.performClick();
		assertNull(shadowOf(a).peekNextStartedActivity());
		settle();
		Activity m = startNext(a);
		View r = m.getWindow().getDecorView();
		assertEquals("BBx1:30", s(r, play_title) + s(r, play_artist) + s(r, play_duration));
		SeekBar bar = m.findViewById(play_seekbar);
		drag(bar, bar.getWidth() / 2, bar.getHeight() / 2, bar.getWidth() / 4, 0);
		assertTrue(p().getPosition() > 60000 && s(r, play_time).startsWith("1:"));
		click(m.findViewById(play_previous));
		click(m.findViewById(main_play_pause));
		assertFalse(p().isPlaying());
		click(m.findViewById(main_next));
		assertEquals("B", s(r, play_title));
	}

	@Test
	public void recent() throws Exception
	{
		play(1);
		page(1);
		assertEquals("1 songs", s(list_recent_play_artist));
		tap(list_recent_play_banner);
		tap(main_next);
		assertEquals("2 songs", s(list_recent_play_artist));
		assertEquals("C", s(row(a.findViewById(main_overlay), 0), music_item_title));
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
		assertTrue(s(slidingmenu_sleep_surplus_time).startsWith("13:5"));
		idle(900000);
		assertEquals("Close", s(slidingmenu_sleep_surplus_time));
		assertFalse(p().isPlaying());
		tap(main_play_pause);
		sleep(1);
		sleep(0);
		idle(999999);
		assertTrue(p().isPlaying());
		assertEquals("Sleep timer closedClose", toast() + s(slidingmenu_sleep_surplus_time));
	}

	ViewGroup eq() throws Exception
	{
		menu(slidingmenu_equalizer);
		return (ViewGroup) ((ViewGroup) startNext(a).findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void equalizer() throws Exception
	{
		play(1);
		ViewGroup g = eq();
		assertEquals(11, g.getChildCount());
		click(g.getChildAt(0));
		SeekBar bar = (SeekBar) g.getChildAt(2);
		drag(bar, bar.getWidth() / 4, bar.getHeight() / 2, 0, 0);
		int level = bar.getProgress();
		assertTrue(level > 0 && level < 1500);
		g = eq();
		assertTrue(((CheckBox) g.getChildAt(0)).isChecked());
		assertEquals(level, ((SeekBar) g.getChildAt(2)).getProgress());
	}

	String lyric()
	{
		List<View> w = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		return w.size() > 1 ? ((TextView) w.get(1)).getText().toString() : null;
	}

	@Test
	public void lyrics() throws Exception
	{
		play(1);
		Files.write(Paths.get(p().getCurrentMusic().getPath().replace("mp3", "lrc")), "[ti:B]\n[00:00.00]one\n[00:02.50]two\n".getBytes());
		menu(slidingmenu_desk_lrc_toggle);
		assertEquals("Desktop lyrics shown", toast());
		assertEquals("one", lyric());
		idle(3000);
		assertEquals("two", lyric());
		tap(main_next);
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
		ShadowApplication app = shadowOf(a.getApplication());
		for (int n = 0; n < 500 && app.getAllStartedServices().size() < 2; n++)
			Thread.sleep(9);
		assertEquals("music_action_favourite_changed", app.getAllStartedServices().get(0).getAction());
		settle();
	}

	@Test
	public void added() throws Exception
	{
		page(1);
		tap(list_favourite_banner);
		View o = a.findViewById(main_overlay);
		add(o, 0);
		click(row(o, 0));
		add(o, 1);
		assertEquals("A2", p().getCurrentMusic().getTitle() + p().getQueue().size());
	}
}
