// Stand-in for Firebase Dynamic Links' pending link data: the deep link an app was opened with.
package links;

import android.net.Uri;

public final class PendingLink {

	private final Uri link;

	public PendingLink(Uri link) {
		this.link = link;
	}

	public Uri getLink() {
		return link;
	}
}
