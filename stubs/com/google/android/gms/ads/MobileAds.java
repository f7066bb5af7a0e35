// Stand-in for the Mobile Ads SDK start: there is nothing to start, so it reports completion at
// once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

	public static boolean initialized;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		initialized = true;
		// Synchronous here; the SDK calls back after initialization finishes.
		listener.onInitializationComplete(new InitializationStatus());
	}
}
