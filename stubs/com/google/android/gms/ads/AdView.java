// Stand-in for the Mobile Ads AdView: the placeholder banner of BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
	public AdView(Context context) {
		super(context);
	}
}
