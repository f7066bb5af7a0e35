/*
 * Exercises the app's logging, sharing and invite helpers inside a Robolectric activity, checking
 * both the intents they start and what they record. Every test reads two shared lists: the
 * analytics events and the crash-report log lines. setUp empties both before each test, so index 0
 * is always what the test itself produced. The static PlayServicesChecker.available flag is global
 * state as well, so it is reset to false, and tests that need it true set it themselves.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private Activity activity;
	private List<Pair<String, Bundle>> events;
	private List<String> logLines;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so helpers that need a
		// live activity can use it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		events = FirebaseAnalytics.getInstance(activity).events;
		events.clear();
		logLines = FirebaseCrashlytics.getInstance().lines;
		logLines.clear();
		// If a previous test left this flag true, the first checkPendingInvite call in
		// pendingInviteIsReadOnlyWithPlayServices would already log.
		PlayServicesChecker.available = false;
	}

	/**
	 * Registers an activity that resolves ACTION_CHOOSER with the default category. Without it
	 * nothing handles the chooser and the share helpers start no activity, which
	 * shareWithoutAnAppStillLogs relies on.
	 */
	public static void acceptChooser(Activity activity) {
		ComponentName chooser = new ComponentName("android", "Chooser");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
	}

	/**
	 * Consumes the next started activity, which must be the chooser, and unwraps the intent the
	 * user would pick an app for. A second call therefore sees the next started activity, not this
	 * one.
	 */
	private Intent sharedIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareStartsTheChooserAndLogsTheShare() {
		acceptChooser(activity);
		// The last argument, offer, is expected back as the ITEM_ID of a share event.
		ShareHelper.share(activity, "Angebot", "https://a.example/x", "Teilen", null, "url", "offer");
		Intent send = sharedIntent();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Angebot", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://a.example/x", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("share", events.get(0).first);
		assertEquals("offer", events.get(0).second.getString(FirebaseAnalytics.Param.ITEM_ID));
	}

	@Test
	public void shareWithoutAnAppStillLogs() {
		// No chooser is registered, so nothing starts, yet exactly one share event is still
		// recorded.
		ShareHelper.share(activity, "s", "m", "t", null, "url", "offer");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, events.size());
	}

	@Test
	public void feedbackMailGoesToTheAddress() {
		// The address travels as a mailto data URI on ACTION_SENDTO, not as an extra.
		InviteHelper.sendFeedback(activity, InviteHelper.getFeedbackSubject(activity), "app@mail.example");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:app@mail.example", mail.getDataString());
		assertEquals("Feedback \"Travel Wizard\"", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("give_feedback", events.get(0).second.getString(FirebaseAnalytics.Param.ITEM_ID));
		assertEquals("Feedback zu \"Travel Wizard\"", InviteHelper.getFeedbackTitle(activity));
	}

	@Test
	public void appInviteCarriesTheLink() {
		acceptChooser(activity);
		// The placeholder is replaced by a link on the given host that carries the target URL as
		// link and the package as apn. Dropping the "Hier: " prefix leaves just that URI to parse.
		InviteHelper.sendAppInvite(activity, "Betreff", "Hier: %%APPINVITE_LINK_PLACEHOLDER%%", "links.example",
				"https://app.example/invite", "Einladen", null);
		Uri link = Uri.parse(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).substring("Hier: ".length()));
		assertEquals("links.example", link.getHost());
		assertEquals("https://app.example/invite", link.getQueryParameter("link"));
		assertEquals("example.travelapps.travelwizard", link.getQueryParameter("apn"));
		assertEquals("app_invite_clicked", events.get(0).second.getString(FirebaseAnalytics.Param.ITEM_ID));
	}

	@Test
	public void pendingInviteIsReadOnlyWithPlayServices() {
		// A VIEW intent counts as a pending invite only while Play services are available. The
		// first call logs nothing and the second logs one warning. An empty intent adds no line,
		// so the count stays 1.
		activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invite")));
		InviteHelper.checkPendingInvite(activity, true, "Tag");
		assertTrue(logLines.isEmpty());
		PlayServicesChecker.available = true;
		InviteHelper.checkPendingInvite(activity, true, "Tag");
		assertEquals("W/Tag: No code for launching deeplink on app invite", logLines.get(0));
		activity.setIntent(new Intent());
		InviteHelper.checkPendingInvite(activity, true, "Tag");
		assertEquals(1, logLines.size());
	}

	@Test
	public void placeholdersAreReplaced() {
		String text = PlaceholderReplacer.replacePlaceholders(activity, "%APP_TITLE%: %APP_WEB_URL% %APP_KT_TITLE%", true);
		assertEquals("Travel Wizard: https://www.amazon.de/gp/mas/dl/android?p=de.lanrarel.travelwizard Klimatabellen - Reisezielsuche", text);
	}

	@Test
	public void playServicesCheck() {
		// The services package is not installed, so the check reports unavailable. false shows no
		// dialog and true shows one.
		PlayServicesChecker.getInstance().checkPlayServices(activity, false);
		assertFalse(PlayServicesChecker.available);
		assertNull(ShadowDialog.getLatestDialog());
		PlayServicesChecker.getInstance().checkPlayServices(activity, true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing a package under the services name is enough for the next check to report
		// available.
		shadowOf(activity.getPackageManager()).installPackage(gms);
		PlayServicesChecker.getInstance().checkPlayServices(activity, false);
		assertTrue(PlayServicesChecker.available);
	}

	@Test
	public void loggerLinesReachTheCrashReport() {
		// Error and info lines reach the crash log as priority letter, tag and message, for
		// example E/T: broken. The debug line does not, so only two lines arrive.
		Logger.logError("T", "broken");
		Logger.logInfo("T", "info");
		Logger.debug("T", "not kept");
		assertEquals("E/T: broken", logLines.get(0));
		assertEquals(2, logLines.size());
	}
}
