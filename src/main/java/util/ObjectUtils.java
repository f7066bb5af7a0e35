/*
 * Null-safe equality and varargs hashing, handed to java.util.Objects and Arrays.
 */
package util;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static int hash(Object... values) {
		return Arrays.hashCode(values);
	}
}
