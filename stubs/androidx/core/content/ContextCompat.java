// Stand-in for androidx's ContextCompat: c is the short name of getColor.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

	public static int getColor(Context context, int id) {
		return context.getColor(id);
	}

	public static int c(Context context, int id) {
		return getColor(context, id);
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
