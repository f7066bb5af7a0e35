/*
 * Null-tolerant text checks and integer parsing with a fallback value.
 */
package util;

public final class TextUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** The number a text holds, or the fallback when it holds none. */
	public static int toInt(String text, int fallback) {
		try {
			// A null text also throws NumberFormatException here, so it too returns the fallback.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
