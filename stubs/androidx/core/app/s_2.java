// Stand-in for androidx ShareCompat.IntentBuilder under its short name: h type, e text,
// f subject, b chooser title, a target package; d builds the chooser around the ACTION_SEND intent.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class s_2 {

	private final Intent intent = new Intent(Intent.ACTION_SEND);
	private CharSequence chooserTitle;

	public s_2(Activity activity) {
	}

	public s_2 h(String type) {
		intent.setType(type);
		return this;
	}

	public s_2 e(CharSequence text) {
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	public s_2 f(String subject) {
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return this;
	}

	public s_2 b(CharSequence title) {
		chooserTitle = title;
		return this;
	}

	public s_2 a(String packageName) {
		intent.setPackage(packageName == null || packageName.isEmpty() ? null : packageName);
		return this;
	}

	public Intent d() {
		return Intent.createChooser(intent, chooserTitle);
	}
}
