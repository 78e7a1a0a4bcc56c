/*
 * Gives tests a device of their own: each test starts with fresh app singletons, and addSong
 * writes audio files whose tags the shadow media classes report. settle is the loop the helpers
 * end with. It starts queued services through cached ServiceControllers, destroys stopped ones,
 * waits for the single-thread TaskExecutor to reach an empty point, and runs the main looper. Any
 * action that starts a service or background load should be followed by settle before asserting.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.util.PreferenceUtil;
import com.prisario.music.widget.TaskExecutor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Plays the device's part: audio files with tags on storage, the media player, and running started services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * Live services keyed by class name, so repeated starts reuse one instance and a stop can
	 * destroy it.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void resetApp() throws Exception
	{
		// The database singleton is closed before being dropped, so each test opens a fresh one.
		Field db = DBManager.class.getDeclaredField("instance");
		db.setAccessible(true);
		if (db.get(null) != null)
			((DBManager) db.get(null)).close();
		for (Class<?> type : new Class<?>[] {DBManager.class, PreferenceUtil.class})
			setStatic(type, "instance", null);
		// BaseFragment's static list of shown fragments is emptied, so fragments from the previous
		// test do not stay in it.
		Field shown = BaseFragment.class.getDeclaredField("shown");
		shown.setAccessible(true);
		((List<?>) shown.get(null)).clear();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Writes an audio file under the storage folder, with its tags; null tags are left out. */
	public static File addSong(String path, String title, String artist, String album, int duration) throws Exception
	{
		// The path is taken relative to external storage; missing parent folders are created.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(new byte[16]);
		}
		// The duration is registered both as a text tag and as the shadow player's media length.
		String[] tags = {title, artist, album, String.valueOf(duration)};
		int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
				MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_DURATION};
		for (int i = 0; i < keys.length; i++)
			if (tags[i] != null)
				ShadowMediaMetadataRetriever.addMetadata(file.getPath(), keys[i], tags[i]);
		// Registers this path with the shadow MediaPlayer, with the given length and a preparation
		// delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
		return file;
	}

	/** Runs started and stopped services, background tasks and the main looper until all is quiet. */
	public void settle() throws Exception
	{
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Ten full rounds always run, even if work ends early, giving chains such as a service
		// whose task starts another service time to finish.
		for (int round = 0; round < 10; round++)
		{
			for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService())
				service(intent).withIntent(intent).startCommand(0, 0);
			for (Intent intent = app.getNextStoppedService(); intent != null; intent = app.getNextStoppedService())
				if (services.containsKey(intent.getComponent().getClassName()))
					services.remove(intent.getComponent().getClassName()).destroy();
			CountDownLatch latch = new CountDownLatch(1);
			// The executor has one thread, so this task runs only after every task queued before
			// it.
			TaskExecutor.execute(latch::countDown);
			// The wait gives up after 10 seconds without failing, and the round goes on.
			latch.await(10, TimeUnit.SECONDS);
			// Each round moves the main looper clock 100 ms, so one settle moves it a full second.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(Intent intent) throws Exception
	{
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name))
			services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create());
		return services.get(name);
	}

	/** Starts the activity that the given one asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity startNext(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		// setup takes the new activity through create, start and resume with the requested intent;
		// its background work is settled before it is returned.
		Activity next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		settle();
		return next;
	}

	public void click(View view) throws Exception
	{
		view.performClick();
		settle();
	}
}
