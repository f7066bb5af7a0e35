// Stand-in for the Mobile Ads initialization status.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
