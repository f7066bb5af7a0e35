// Stand-in for Material's MaterialColors: a colour setting read from the context, and colour
// layering (an overlay composited over a background, at its own or at a fraction of its alpha).
package color;

import android.content.Context;
import android.graphics.Color;

import prefs.PreferenceReader;

public final class ColorUtils {

	public static int resolveColor(Context context, String key, int defaultColor) {
		// Reads a stored preference by key; MaterialColors resolves a theme attribute instead.
		return PreferenceReader.preferences(context).getInt(key, defaultColor);
	}

	public static int layer(int background, int overlay) {
		int overlayAlpha = Color.alpha(overlay);
		int backgroundAlpha = Color.alpha(background);
		int alpha = 0xFF - (0xFF - backgroundAlpha) * (0xFF - overlayAlpha) / 0xFF;
		return Color.argb(alpha,
				composite(Color.red(overlay), overlayAlpha, Color.red(background), backgroundAlpha, alpha),
				composite(Color.green(overlay), overlayAlpha, Color.green(background), backgroundAlpha, alpha),
				composite(Color.blue(overlay), overlayAlpha, Color.blue(background), backgroundAlpha, alpha));
	}

	private static int composite(int overlay, int overlayAlpha, int background, int backgroundAlpha, int alpha) {
		return alpha == 0 ? 0 : (0xFF * overlay * overlayAlpha + background * backgroundAlpha * (0xFF - overlayAlpha)) / (alpha * 0xFF);
	}

	public static int layerWithAlpha(int background, int overlay, float alphaFraction) {
		int alpha = Math.round(Color.alpha(overlay) * alphaFraction);
		return layer(background, androidx.core.graphics.ColorUtils.setAlphaComponent(overlay, alpha));
	}
}
