// Stand-in for androidx ShareCompat: its IntentBuilder builds the chooser around an ACTION_SEND
// intent; setPackage aims the intent at one app (an empty name leaves the choice open).
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {

	public static class IntentBuilder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private CharSequence chooserTitle;

		/**
		 * The activity is ignored here; the androidx builder records the calling package and
		 * activity as intent extras.
		 */
		public IntentBuilder(Activity activity) {
		}

		public IntentBuilder setType(String type) {
			intent.setType(type);
			return this;
		}

		public IntentBuilder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public IntentBuilder setSubject(String subject) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			return this;
		}

		public IntentBuilder setChooserTitle(CharSequence title) {
			chooserTitle = title;
			return this;
		}

		public IntentBuilder setPackage(String packageName) {
			intent.setPackage(packageName == null || packageName.isEmpty() ? null : packageName);
			return this;
		}

		public Intent createChooserIntent() {
			return Intent.createChooser(intent, chooserTitle);
		}
	}
}
