/*
 * Runs the launcher MainActivity on a 360x640 dp xhdpi screen against the StubServer and waits
 * until at least two lists hold more than one row. It prints every visible non-empty text, saves a
 * PNG of the decor view, then opens the sliding menu and prints only the texts that appeared with
 * it. It asserts nothing, and the results of both waits are ignored, so output is written even if
 * the lists never fill.
 */
package com.nex.panama;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branenex.nex.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the launcher activity under Robolectric against the server replacement, prints the
 * texts on screen and writes target/start-screen.png (drawn where the README's start command asks for
 * native graphics). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Server replacement at " + TestSupport.server().baseUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// The result is ignored: after 20 s the screen is printed and drawn in whatever state it
		// has reached.
		TestSupport.waitFor(() -> loadedLists(root) >= 2, 20000);
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		for (String text : texts)
			System.out.println("screen: " + text);
		// The decor view was measured and laid out by setup(), so its size matches the configured
		// screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		activity.getSlidingMenu().toggle(false);
		// The menu opens asynchronously; the looper is idled for up to 2 s until isMenuShowing
		// reports it.
		TestSupport.waitFor(() -> activity.getSlidingMenu().isMenuShowing(), 2000);
		List<String> menu = new ArrayList<String>();
		collectTexts(root, menu);
		// Removes every text already printed for the screen, so only new menu texts remain; a menu
		// label equal to a screen text is dropped as well.
		menu.removeAll(texts);
		for (String text : menu)
			System.out.println("menu: " + text);
	}

	/**
	 * Counts ListViews with more than one item; it does not look inside a ListView, so nested
	 * lists are not counted.
	 */
	private static int loadedLists(View view) {
		if (view instanceof ListView)
			return ((ListView) view).getCount() > 1 ? 1 : 0;
		int n = 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				n += loadedLists(((ViewGroup) view).getChildAt(i));
		return n;
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so the recursion stops there.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
