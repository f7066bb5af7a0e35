// Stand-in for the Mobile Ads InterstitialAdLoadCallback: the listener of an interstitial load.
package ads.interstitial;

/**
 * Empty here, unlike the library's abstract load callback class.
 */
public interface InterstitialLoadCallback {
}
