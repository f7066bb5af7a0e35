// Stand-in for androidx's AlertDialog: its Builder is the framework's.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

	/**
	 * Here create() builds a framework AlertDialog, unlike the androidx Builder.
	 */
	public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
