package config;

/**
 * Holds a shared string constant for building HTML mail text.
 */
public final class Constants {

	/** Opens the HTML link that a shared mail puts around the search URL. */
	public static final String linkStart = "<div><b><a href=\"";
}
