// Stand-in for androidx's ColorUtils.setAlphaComponent.
package androidx.core.graphics;

public final class ColorUtils {

	public static int setAlphaComponent(int color, int alpha) {
		// Alpha outside 0 to 255 is not checked here; androidx throws IllegalArgumentException.
		return (color & 0x00ffffff) | (alpha << 24);
	}
}
