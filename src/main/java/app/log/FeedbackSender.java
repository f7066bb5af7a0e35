/*
 * Starts a mailto intent carrying a subject, a body text and at most one cc address from the given
 * activity.
 */
package app.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FeedbackSender {

	/**
	 * Opens a mail app with a new mail to the given address. An empty cc adds no copy address.
	 */
	public static void send(Activity activity,
							final String to,
							final String subject,
							final String body,
							final String cc) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// A null cc is skipped as well as an empty one, so callers may pass either.
		if (cc != null && !cc.isEmpty()) {
			intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
		}
		activity.startActivity(intent);
	}
}
