/*
 * Runs TravelSearchResult, the WebView screen, under Robolectric: it is started with serialised
 * EngineValues and a URL to load directly, and its menu items, activity results, WebView callbacks
 * and key events are then driven through shadows. The search round trip reuses
 * TravelSearchFormTest to open and confirm the real form. Loaded URLs are read from the WebView
 * shadow, and started activities from the activity shadow.
 */
package de.lanrarel.travelwizard.travelweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

import app.log.HelpersTest;
import app.query.EngineValues;
import de.lanrarel.travelwizard.FavsOverview;
import de.lanrarel.travelwizard.PrefsActivity;
import de.lanrarel.travelwizard.R;

@RunWith(RobolectricTestRunner.class)
public class TravelSearchResultTest {

	public static TravelSearchResult results(EngineValues values) {
		// "directLoad" with "directLoadUrl" makes the screen load that URL at once, which is why
		// the first assertion finds it as the last loaded URL.
		Intent intent = new Intent().putExtra("changedEngineValues", values.toByteArray())
				.putExtra("directLoad", true).putExtra("directLoadUrl", values.currentUrl);
		return Robolectric.buildActivity(TravelSearchResult.class, intent).setup().get();
	}

	public static WebView webView(Activity activity) {
		return activity.findViewById(R.id.webview);
	}

	@Test
	public void resultsLoadTheSearchAndReloadAChangedOne() {
		EngineValues values = TravelSearchFormTest.values(4);
		// The shown URL is replaced by a fixed one so that the reload can be told apart from the
		// first load.
		values.currentUrl = "https://www.travel-portal.example/tbe.html#/hotel?pid=1";
		TravelSearchResult activity = results(values);
		assertEquals(values.currentUrl, shadowOf(webView(activity)).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(R.id.action_search);
		Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TravelSearch.class.getName(), search.getComponent().getClassName());
		// The form is opened with the exact intent the result screen sent, so it edits the
		// screen's current values.
		TravelSearch form = TravelSearchFormTest.open(search);
		form.findViewById(R.id.btnOkSearch).performClick();
		shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		String reloaded = shadowOf(webView(activity)).getLastLoadedUrl();
		// The reload is built from the values again, with hotel "Sol" and price 900 from the
		// helper, and not from the fixed first URL.
		assertTrue(reloaded, reloaded.contains("htln=Sol") && reloaded.contains("price=900"));
	}

	@Test
	public void aFavouriteOfAnotherEngineIsHandledByThatEngine() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(4));
		shadowOf(activity).clickMenuItem(R.id.action_fav);
		Intent favs = shadowOf(activity).getNextStartedActivityForResult().intent;
		EngineValues favourite = TravelSearchFormTest.values(1);
		// A favourite from engine 1 while engine 4 is shown; VGNR=77 is the booking number the
		// analytics event picks up.
		favourite.currentUrl = "https://xbe2.travelsystem.de/xbe.php?xbeStep=6&VGNR=77";
		// The event list is read before the favourite arrives, and its last entry is the one the
		// load records.
		List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).events;
		shadowOf(activity).receiveResult(favs, Activity.RESULT_OK,
				new Intent().putExtra("chosenFavEngineTyp", 1).putExtra("chosenFavObj", favourite.toByteArray()));
		assertEquals(favourite.currentUrl, shadowOf(webView(activity)).getLastLoadedUrl());
		// the booking is tracked under the favourite's engine
		assertEquals("1_77", events.get(events.size() - 1).second.getString("transaction_id"));
	}

	@Test
	public void menuEntries() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(4));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Engine 4 has neither the notepad entry nor paging, while engine 1 below shows the
		// notepad.
		assertFalse(menu.findItem(R.id.action_merkzettel).isVisible());
		assertFalse(menu.findItem(R.id.action_scroll_next).isVisible());

		TravelSearchResult xbe = results(TravelSearchFormTest.values(1));
		RoboMenu xbeMenu = new RoboMenu(xbe);
		xbe.onCreateOptionsMenu(xbeMenu);
		assertTrue(xbeMenu.findItem(R.id.action_merkzettel).isVisible());
		shadowOf(xbe).clickMenuItem(R.id.action_merkzettel);
		// On engine 1 the notepad entry runs script in the page rather than opening a new address.
		assertTrue(shadowOf(webView(xbe)).getLastLoadedUrl().startsWith("javascript:"));

		shadowOf(activity).clickMenuItem(R.id.action_free_offer);
		assertEquals("https://www.sonnenweg-reisen.example/content/angebot-app.html", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.action_launcher_einstellungen);
		assertEquals(PrefsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_fav);
		assertEquals(FavsOverview.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void nextAndPreviousPageChangeThePagingParameter() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(1));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Both menu callbacks run before the visibility is checked, so paging shows on engine 1.
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_scroll_next).isVisible());
		shadowOf(activity).clickMenuItem(R.id.action_scroll_next);
		// Each step moves POS by 10: it is added as &POS=10 on the first page, then becomes 20,
		// and stepping back returns to 10.
		assertTrue(webView(activity).getUrl().endsWith("&POS=10"));
		shadowOf(activity).clickMenuItem(R.id.action_scroll_next);
		assertTrue(webView(activity).getUrl().endsWith("&POS=20"));
		shadowOf(activity).clickMenuItem(R.id.action_scroll_prev);
		assertTrue(webView(activity).getUrl().endsWith("&POS=10"));
	}

	@Test
	public void pagingStaysOnTheEnginesResultPagesAndNeverGoesBelowTheFirstPage() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(1));
		// On the first page there is no POS yet, and stepping back leaves the URL as it is.
		String first = webView(activity).getUrl();
		shadowOf(activity).clickMenuItem(R.id.action_scroll_prev);
		assertEquals(first, webView(activity).getUrl());
		webView(activity).loadUrl(first + "&POS=5");
		shadowOf(activity).clickMenuItem(R.id.action_scroll_prev);
		// Stepping back from POS=5 stops at 0 instead of going to -5, and a further step stays at
		// 0.
		assertTrue(webView(activity).getUrl().endsWith("&POS=0"));
		shadowOf(activity).clickMenuItem(R.id.action_scroll_prev);
		assertTrue(webView(activity).getUrl().endsWith("&POS=0"));

		// A page outside the engine's result pages is left alone by paging.
		webView(activity).loadUrl("https://www.sonnenweg-reisen.example/hotel");
		shadowOf(activity).clickMenuItem(R.id.action_scroll_next);
		assertEquals("https://www.sonnenweg-reisen.example/hotel", webView(activity).getUrl());
	}

	@Test
	public void forwardLinkSharesTheShownUrl() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(4));
		HelpersTest.acceptChooser(activity);
		// A history entry makes the shown page differ from the loaded URL, and the link shared is
		// the shown one.
		shadowOf(webView(activity)).pushEntryToHistory("https://www.travel-portal.example/shown");
		shadowOf(activity).clickMenuItem(R.id.action_forward_link);
		// The shared intent is wrapped in a chooser, so the real share intent is its EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Hier nochmal der Link ohne Text: <br/>https://www.travel-portal.example/shown"));
	}

	@Test
	public void backClosesExtraWindowsThenGoesBackThenLeaves() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(4));
		WebView main = webView(activity);
		ViewGroup frame = activity.findViewById(R.id.webframe);
		WebView.WebViewTransport transport = main.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// A pop-up asked for through the chrome client adds a second WebView to the frame.
		shadowOf(main).getWebChromeClient().onCreateWindow(main, false, true, message);
		assertEquals(2, frame.getChildCount());
		// Back first closes the pop-up and reports the key as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, frame.getChildCount());

		shadowOf(main).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// With no pop-up open, back goes through the WebView's history as long as it can go back.
		assertEquals(1, shadowOf(main).getGoBackInvocations());
		shadowOf(main).setCanGoBack(false);
		// With no history left, back does not call goBack again; it is left to the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(main).getGoBackInvocations());
	}

	@Test
	public void downloadAsksForStorageThenReachesTheDownloadManager() {
		TravelSearchResult activity = results(TravelSearchFormTest.values(4));
		// The file name comes from the Content-Disposition header and later becomes the download's
		// title.
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://www.travel-portal.example/katalog.pdf",
				"agent", "attachment; filename=katalog.pdf", "application/pdf", 100);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// Nothing is queued until storage permission is granted.
		assertEquals(0, shadowOf(downloads).getRequestCount());
		// Granting request code 1 completes the waiting download.
		activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("katalog.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getTitle().toString());
	}
}
