// Stand-in for the Mobile Ads banner view: a plain placeholder that says it is an ad and keeps
// its unit id and the request it was asked to load, and takes the height of its size. It loads
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BaseAdView extends TextView {

	private String adUnitId;
	private AdRequest request;

	public BaseAdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		// Can be called again here; the SDK throws IllegalStateException when the size is set
		// twice.
		setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public AdRequest getRequest() {
		return request;
	}
}
