/*
 * Runs as a single test with no assertions; its results are an image file and lines printed to
 * standard output.
 */
package de.lanrarel.travelwizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import de.lanrarel.climatetableslib.ClimateTablesSearchActivity;

/**
 * The host's part of a start: launches the launcher activity of -Dapp=climate (or travel), draws
 * its window into target/start/&lt;app&gt;.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String app = System.getProperty("app", "climate");
		// Any value of the app property other than "travel" falls back to the climate search
		// screen.
		Class<? extends Activity> launcher = app.equals("travel") ? TravelLauncher.class : ClimateTablesSearchActivity.class;
		Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
		// A launcher that hands over to another screen and finishes: the host starts that screen.
		Intent next;
		// Each finishing activity's next started intent is built into the new current activity;
		// the loop stops once an activity stays open or started nothing.
		while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().visible().get();
		}
		// Runs pending main-thread work once so posted updates reach the views before drawing.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// The decor view gets a fixed 1080 by 1920 measure and layout, matching the bitmap it is
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start/" + app + ".png");
		// mkdirs creates target/start when it is missing; its return value is not checked, so a
		// failure surfaces when the stream opens.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Started " + activity.getClass().getName() + " \"" + activity.getTitle() + "\", screen in " + out);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown skips views that are hidden themselves or through an ancestor, and empty texts
		// are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
