/*
 * Lets an engine rewrite each URL before it loads and watch page starts along with the current and
 * original URLs.
 */
package form;

/**
 * Hooks of a search engine into the result web view: it sees each URL that is loaded and each
 * page that starts.
 */
public interface FormBuilder {

	/** Called with each URL before it is loaded; returns the URL to load. */
	String transformUrl(String url);

	void onPageStarted(String url, String currentUrl, String originalUrl);
}
