package ads.interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.mf0;

import adrequest.AdLoadRequest;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdLoadRequest adRequest;
    public final InterstitialLoadCallback listener;

    public InterstitialLoadTask(Context context, String adUnitId, AdLoadRequest adRequest, InterstitialLoadCallback listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Copies the fields to final locals before the load call.
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final AdLoadRequest adRequest = this.adRequest;
        final InterstitialLoadCallback listener = this.listener;
        // Only IllegalStateException is caught. It goes to mf0 with the label
        // "InterstitialAd.load" and is not rethrown. Any other exception leaves run().
        try {
            new c80(context, adUnitId).e(adRequest.getRequestData(), listener);
        } catch (IllegalStateException e2) {
            mf0.c(context).a(e2, "InterstitialAd.load");
        }
    }
}
