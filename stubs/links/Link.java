// Stand-in for Firebase Dynamic Links' link: a link on the given domain that carries the deep
// link and the Android package that opens it as query parameters.
package links;

import android.net.Uri;

public final class Link {

	private final Uri uri;

	Link(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public static final class AndroidApp {
		final String packageName;

		AndroidApp(String packageName) {
			this.packageName = packageName;
		}

		public static final class Builder {
			private final String packageName;

			public Builder(String packageName) {
				this.packageName = packageName;
			}

			public AndroidApp build() {
				return new AndroidApp(packageName);
			}
		}
	}

	public static final class Builder {
		private Uri link;
		private String domain;
		private AndroidApp androidApp;

		public Builder setLink(Uri link) {
			this.link = link;
			return this;
		}

		public Builder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public Builder setAndroidApp(AndroidApp androidApp) {
			this.androidApp = androidApp;
			return this;
		}

		public Link build() {
			Uri.Builder builder = Uri.parse(domain.contains("://") ? domain : "https://" + domain).buildUpon()
					.appendQueryParameter("link", link.toString());
			if (androidApp != null) {
				builder.appendQueryParameter("apn", androidApp.packageName);
			}
			return new Link(builder.build());
		}
	}
}
