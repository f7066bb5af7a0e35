// Stand-in for Firebase Dynamic Links: builds links and reads the pending link of an intent
// (its data URI; an intent without one has no pending link).
package links;

import android.content.Intent;

import tasks.Task;

public final class LinkProvider {

	private static final LinkProvider instance = new LinkProvider();

	public static LinkProvider getInstance() {
		return instance;
	}

	public Link.Builder createLink() {
		return new Link.Builder();
	}

	public Task<PendingLink> getPendingLink(Intent intent) {
		// Any data URI counts and comes back whole; Dynamic Links returns the deep link carried
		// inside the link.
		return new Task<>(intent.getData() == null ? null : new PendingLink(intent.getData()), null);
	}
}
