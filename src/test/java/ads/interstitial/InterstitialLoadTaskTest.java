package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.mf0;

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
		assertSame(data, c80.lastRequestData);
		assertSame(listener, c80.lastListener);
		assertEquals("ca-app-pub-1/2", c80.lastAdUnitId);

		mf0 reporter = mf0.c(RuntimeEnvironment.getApplication());
		new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "", new AdLoadRequest(data), listener).run();
		assertEquals(IllegalStateException.class, reporter.reported.get(reporter.reported.size() - 1).first.getClass());
		assertEquals("InterstitialAd.load", reporter.reported.get(reporter.reported.size() - 1).second);
	}
}
