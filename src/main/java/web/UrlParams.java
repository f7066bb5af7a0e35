/*
 * Finds a parameter with a regex: a lookbehind requires a "?", "&" or "#" just before the name,
 * and the value is captured up to the next "&" or "#". getParameter, setParam and
 * replaceQueryParam build on that match, while addParam and addQuery only append.
 */
package web;

import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the query parameters of a URL as plain text. A parameter starts after "?",
 * "&" or "#" and ends at the next "&" or "#"; values are neither encoded nor decoded.
 */
public final class UrlParams {

	private static Matcher find(String url, String name) {
		// Pattern.quote makes characters such as dots in the name literal. The lookbehind keeps
		// "id" from matching inside "uid=1".
		Matcher matcher = Pattern.compile("(?<=[?&#])" + Pattern.quote(name) + "=([^&#]*)").matcher(url);
		return matcher.find() ? matcher : null;
	}

	/** The value of the first parameter with this name, or "" when there is none. */
	public static String getParameter(String url, String name) {
		Matcher matcher = url == null || name == null ? null : find(url, name);
		// For example, getParameter("p?x=1&y=2", "y") returns "2", and a null URL or name returns
		// "".
		return matcher != null ? matcher.group(1) : "";
	}

	/** Appends name=value, even when the URL already has that parameter. */
	public static String addParam(String url, String name, String value) {
		return addQuery(url, name + "=" + value);
	}

	/** Appends a query ("a=1&b=2") after "?" or, when the URL has a query already, after "&". */
	public static String addQuery(String url, String query) {
		if (query == null || query.isEmpty()) {
			return url;
		}
		// For example, addQuery("p?a=1", "b=2") gives "p?a=1&b=2". A "?" anywhere in the URL, even
		// after "#", counts as an existing query.
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/** Sets the value of a parameter, replacing the first one of that name or appending it; no name leaves the URL as it is. */
	public static String setParam(String url, String name, String value) {
		if (name == null) {
			return url;
		}
		return replaceQueryParam(url, name, name + "=" + (value == null ? "" : value));
	}

	/** Puts the given "name=value" text in place of the parameter of that name, or appends it. */
	public static String replaceQueryParam(String url, String name, String replacement) {
		Matcher matcher = find(url, name);
		if (matcher == null) {
			return addQuery(url, replacement);
		}
		// Only the name=value span is swapped, and the separator before it and the rest stay. For
		// example, replacing x in "p?x=1&y=2" with "x=9" gives "p?x=9&y=2".
		return url.substring(0, matcher.start()) + replacement + url.substring(matcher.end());
	}

	public static String guessFileName(String url, String contentDisposition, String mimeType) {
		return URLUtil.guessFileName(url, contentDisposition, mimeType);
	}
}
