// Stand-in for the Mobile Ads AdSize; i is the short name of the 320x50 banner size.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize i = new AdSize(320, 50);

	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
