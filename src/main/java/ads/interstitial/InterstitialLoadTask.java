package ads.interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.AdErrorReporter;
import com.google.android.gms.internal.ads.InterstitialAdLoader;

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

    @Override
    public final void run() {
        // Only IllegalStateException is caught. It goes to the error reporter with the label
        // "InterstitialAd.load" and is not rethrown. Any other exception leaves run().
        try {
            new InterstitialAdLoader(context, adUnitId).load(adRequest.getRequestData(), listener);
        } catch (IllegalStateException e) {
            AdErrorReporter.getInstance(context).report(e, "InterstitialAd.load");
        }
    }
}
