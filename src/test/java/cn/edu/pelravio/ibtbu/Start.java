/*
 * Runs the app once as a launcher tap would and records what the first screen shows. The splash is
 * built from a launcher intent, and the intent it starts is used to build the tabs. After a settle
 * time, the decor view is drawn into a bitmap and every visible text is written out. NATIVE
 * graphics mode is what makes draw() produce real pixels, and the qualifiers fix the screen size
 * and density of the capture.
 */
package cn.edu.pelravio.ibtbu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The start command (see README): launches the app as the launcher would, lets the splash hand over
 * to the tabs, and leaves target/start-screen.png and target/start-screen.txt (the visible texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws IOException {
		AppHost.phone();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// The splash hands over on a timer, so the test polls until it has started the next
		// screen.
		AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class, next).setup().get();
		// Lets the tabs run for three seconds so that delayed content is drawn before the capture.
		// The 5000 ms limit on the wait stays above that.
		long settle = System.currentTimeMillis() + 3000;
		AppHost.waitFor(() -> System.currentTimeMillis() > settle, 5000);

		View root = tabs.getWindow().getDecorView();
		// ARGB_8888 keeps full colour. Quality 100 has no effect on PNG, which is lossless.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		try (PrintWriter texts = new PrintWriter("target/start-screen.txt", "UTF-8")) {
			writeTexts(root, texts);
		}
		System.out.println("Start: the screen is in target/start-screen.png, its texts in target/start-screen.txt");
	}

	/**
	 * Depth-first walk that prints each shown, non-empty TextView in view order. Buttons are
	 * included because they extend TextView.
	 */
	private static void writeTexts(View view, PrintWriter out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				writeTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
