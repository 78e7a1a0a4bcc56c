/*
 * Smoke run that asserts nothing: it prints what each screen shows and draws it to PNG files. Two
 * tagged songs and one untagged song are added first.
 */
package com.prisario.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.mp3.playermusic.audioplayermp3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity with three audio files on the device's storage. Prints the texts on
 * screen and writes target/main.png; then scans from the side menu and writes target/songs.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase
{
	@Test
	public void start() throws Exception
	{
		addSong("Music/Rock/Highway.mp3", "Highway", "The Band", "Roads", 215000);
		addSong("Music/Rock/Thunder.mp3", "Thunder", "The Band", "Roads", 187000);
		// With no tags set, the screens show how an untagged file looks.
		addSong("Music/Calm/river.mp3", null, null, null, 242000);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		show(activity, "main");
		activity.findViewById(R.id.main_more).performClick();
		click(activity.findViewById(R.id.slidingmenu_scan));
		System.out.println("== scan:");
		print(startNext(activity).getWindow().getDecorView());
		activity.onBackPressed();
		settle();
		show(activity, "songs");
	}

	private static void show(MainActivity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ":");
		print(root);
		// NATIVE graphics mode makes draw() paint real pixels into this bitmap, which is the size
		// of the decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screenshot.dir system property overrides the folder, which defaults to target. The
		// folder must already exist, or FileOutputStream throws.
		File file = new File(System.getProperty("screenshot.dir", "target"), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so Bitmap.compress ignores the quality of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== window written to " + file);
	}

	private static void print(View view)
	{
		// A hidden view is skipped with everything under it, and empty texts are not printed.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
