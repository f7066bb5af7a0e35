/*
 * Tints surface colours more strongly the higher their elevation. calculateOverlayAlpha turns an
 * elevation in pixels into a blend fraction. applyElevation mixes the surface colour, and
 * optionally a faint overlay colour, into the input while keeping the input's alpha.
 * overlayIfEnabled applies this only when the feature is on and the colour equals the background.
 * The constructor reads the settings once from preferences and theme colours.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.Color;

import color.ColorUtils;
import keys.PreferenceKeys;
import prefs.PreferenceReader;

/**
 * Applies an elevation-dependent color overlay to surface colors.
 */
public class ElevationOverlay {

    /**
     * 255 × 0.02 = 5.1, which rounds to 5.
     */
    private static final int overlayAlpha = (int) Math.round(255 * 0.02);
    private final boolean enabled;

    private final int surfaceColor;
    private final int overlayColor;
    private final int backgroundColor;
    private final float density;

    /**
     * A missing preference leaves the overlay off, and unresolved colours default to 0. An
     * overlayColor of 0 skips the second layer in applyElevation.
     */
    public ElevationOverlay(Context context) {
        this(
                PreferenceReader.readBoolean(context, PreferenceKeys.elevationOverlayEnabled, false),
                ColorUtils.resolveColor(context, PreferenceKeys.surfaceColor, 0),
                ColorUtils.resolveColor(context, PreferenceKeys.overlayColor, 0),
                ColorUtils.resolveColor(context, PreferenceKeys.backgroundColor, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlay(boolean enabled, int surfaceColor, int overlayColor, int backgroundColor, float density) {
        this.enabled = enabled;
        this.surfaceColor = surfaceColor;
        this.overlayColor = overlayColor;
        this.backgroundColor = backgroundColor;
        this.density = density;
    }

    private boolean matchesBackground(int color) {
        // Forces the input to be opaque before comparing, so a background colour that is not
        // opaque never matches.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255) == backgroundColor;
    }

    /**
     * Converts pixels to dp by dividing by density, then returns (4.5·ln(1+dp) + 2)/100, capped at
     * 1. For example, 8 px at density 2 is 4 dp, which gives (4.5·1.609 + 2)/100 ≈ 0.092. A
     * non-positive density or elevation returns 0.
     */
    public float calculateOverlayAlpha(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0;
        }

        final float dp = elevation / density;
        return Math.min(((4.5f * (float) Math.log1p(dp) + 2f) / 100f), 1);
    }

    public int applyElevation(int color, float elevation) {
        final float elevationOverlayAlphaPercent = calculateOverlayAlpha(elevation);
        // The input's alpha is set aside and the colour is made opaque for blending, then that
        // alpha is restored on return, so the tint never changes transparency.
        final int backgroundAlpha = Color.alpha(color);
        color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255);
        int elevationOverlayColor = ColorUtils.layerWithAlpha(color, surfaceColor, elevationOverlayAlphaPercent);
        if (elevationOverlayAlphaPercent > 0 && overlayColor != 0) {
            elevationOverlayColor = ColorUtils.layer(
                    elevationOverlayColor, androidx.core.graphics.ColorUtils.setAlphaComponent(overlayColor, overlayAlpha));
        }

        return androidx.core.graphics.ColorUtils.setAlphaComponent(elevationOverlayColor, backgroundAlpha);
    }

    public int overlayIfEnabled(int color, float elevation) {
        return enabled && matchesBackground(color) ? applyElevation(color, elevation) : color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
