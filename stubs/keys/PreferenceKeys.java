// Stand-in for Material's elevation-overlay attributes: the keys its settings are read under.
package keys;

public final class PreferenceKeys {
	public static final String elevationOverlayEnabled = "elevationOverlayEnabled";
	public static final String surfaceColor = "colorSurface";
	public static final String overlayColor = "elevationOverlayColor";
	public static final String backgroundColor = "colorBackground";
}
