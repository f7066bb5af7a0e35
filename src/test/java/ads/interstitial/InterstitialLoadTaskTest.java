/*
 * A Robolectric test that runs InterstitialLoadTask twice. The first run checks that the request's
 * data, the listener and the ad unit id reach InterstitialAdLoader. The second run uses an empty
 * ad unit id and checks that the failure goes to AdErrorReporter.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.ads.AdErrorReporter;
import com.google.android.gms.internal.ads.InterstitialAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adrequest.AdLoadRequest;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTaskTest {

	@Test
	public void runHandsTheRequestToTheLoaderAndItsFailureToTheReporter() {
		Object data = new Object();
		InterstitialLoadCallback listener = new InterstitialLoadCallback() { };
		new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "ca-app-pub-1/2", new AdLoadRequest(data), listener).run();
		// The loader records its last call in static fields, so the test reads them after run
		// returns.
		assertSame(data, InterstitialAdLoader.lastRequestData);
		assertSame(listener, InterstitialAdLoader.lastListener);
		assertEquals("ca-app-pub-1/2", InterstitialAdLoader.lastAdUnitId);

		AdErrorReporter reporter = AdErrorReporter.getInstance(RuntimeEnvironment.getApplication());
		new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "", new AdLoadRequest(data), listener).run();
		// Reads the newest report, which holds the exception and the call name it was filed under.
		assertEquals(IllegalStateException.class, reporter.reported.get(reporter.reported.size() - 1).first.getClass());
		assertEquals("InterstitialAd.load", reporter.reported.get(reporter.reported.size() - 1).second);
	}
}
