// Stand-in for the Mobile Ads interstitial loader: load starts a load and keeps what it was
// given; it loads nothing. Without an ad unit id it throws IllegalStateException.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.interstitial.InterstitialLoadCallback;

public final class InterstitialAdLoader {

	public static Object lastRequestData;
	public static InterstitialLoadCallback lastListener;
	public static String lastAdUnitId;

	private final String adUnitId;

	public InterstitialAdLoader(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void load(Object requestData, InterstitialLoadCallback listener) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before load is called.");
		}
		lastAdUnitId = adUnitId;
		lastRequestData = requestData;
		lastListener = listener;
	}
}
