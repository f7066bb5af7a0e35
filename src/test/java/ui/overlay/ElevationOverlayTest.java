/*
 * Checks ElevationOverlay, which tints a colour by an elevation-based alpha: white blended over
 * the background, then the overlay colour on top. The last constructor argument is the display
 * density, as the context test shows by passing the real density there. Only the configured
 * background colour is changed, and only when the overlay is enabled.
 */
package ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {

	private static final int SURFACE = Color.WHITE;
	private static final int OVERLAY = Color.BLACK;
	private static final int BACKGROUND = 0xFF121212;

	@Test
	public void elevationBlendsTheSurfaceOverTheBackground() {
		ElevationOverlay overlay = new ElevationOverlay(true, SURFACE, OVERLAY, BACKGROUND, 2f);
		// With density 2, elevation 8 is 4 after dividing by the density, and (4.5·ln(4+1) +
		// 2)/100 gives the expected 0.0924.
		assertEquals(0.0924f, overlay.calculateOverlayAlpha(8f), 0.0005f);
		// Elevation 0 gives no overlay at all.
		assertEquals(0f, overlay.calculateOverlayAlpha(0f), 0f);
		// A tiny density makes the elevation huge, and the alpha is capped at 1.
		assertEquals(1f, new ElevationOverlay(true, SURFACE, OVERLAY, BACKGROUND, 1e-8f).calculateOverlayAlpha(1000f), 0f);
		// White at alpha 24 (9.24%) over #121212 is #282828, and black at alpha 5 (2%) on top is #272727.
		assertEquals(0xFF272727, overlay.applyElevation(BACKGROUND, 8f));
		assertEquals(0xFF272727, overlay.overlayIfEnabled(BACKGROUND, 8f));
		// The input alpha 0x80 is kept and only the RGB channels are blended.
		assertEquals(0x80272727, overlay.applyElevation(0x80121212, 8f));
		// A transparent overlay colour leaves only the white blend, #282828.
		assertEquals(0xFF282828, new ElevationOverlay(true, SURFACE, 0, BACKGROUND, 2f).applyElevation(BACKGROUND, 8f));
	}

	@Test
	public void disabledOrForeignColoursStayUnchanged() {
		assertEquals(BACKGROUND, new ElevationOverlay(false, SURFACE, OVERLAY, BACKGROUND, 2f).overlayIfEnabled(BACKGROUND, 8f));
		// Red is not the background colour, so it is returned unchanged.
		assertEquals(Color.RED, new ElevationOverlay(true, SURFACE, OVERLAY, BACKGROUND, 2f).overlayIfEnabled(Color.RED, 8f));
	}

	@Test
	public void contextSettingsAreRead() {
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes at once, so the constructor below reads these keys.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("elevationOverlayEnabled", true)
				.putInt("colorSurface", SURFACE).putInt("elevationOverlayColor", OVERLAY).putInt("colorBackground", BACKGROUND).commit();
		ElevationOverlay overlay = new ElevationOverlay(context);
		assertTrue(overlay.isEnabled());
		float density = context.getResources().getDisplayMetrics().density;
		// The context constructor must match the explicit one built with the device density.
		assertEquals(new ElevationOverlay(true, SURFACE, OVERLAY, BACKGROUND, density).overlayIfEnabled(BACKGROUND, 8f),
				overlay.overlayIfEnabled(BACKGROUND, 8f));
	}
}
