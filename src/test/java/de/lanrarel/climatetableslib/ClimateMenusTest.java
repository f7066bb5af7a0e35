/*
 * Checks the options menus of the search and result screens, plus the extras tied to the
 * isKlimatabApp flag: ads, the Play Services dialog, analytics consent and user-action indexing.
 * Menus are read either from a RoboMenu filled by the activity's own callbacks, or by clicking
 * items through the shadow and inspecting the intent or dialog that follows. Each test starts from
 * a cleared UserActions singleton, so only the indexing calls made during that test are seen.
 */
package de.lanrarel.climatetableslib;

import static de.lanrarel.climatetableslib.ClimateSearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.log.PlayServicesChecker;
import app.resources.ViewIds;
import indexing.UserActions;

@RunWith(RobolectricTestRunner.class)
public class ClimateMenusTest {

	/**
	 * This is the shared UserActions instance; its started and ended lists record indexing actions
	 * in order and are read directly by the tests.
	 */
	private UserActions indexing;

	@Before
	public void clear() {
		// The instance is fetched with a null context; clearing both lists before every test keeps
		// calls from earlier tests out of the assertions.
		indexing = UserActions.getInstance(null);
		indexing.started.clear();
		indexing.ended.clear();
	}

	@Test
	public void searchScreenMenus() {
		ClimateTablesSearchActivity activity = Robolectric.buildActivity(ClimateTablesSearchActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// Sorting applies only to results, so the search screen hides that item while keeping the
		// about item.
		assertFalse(menu.findItem(ViewIds.menuSort).isVisible());
		assertTrue(menu.findItem(ViewIds.menuAbout).isVisible());

		shadowOf(activity).clickMenuItem(ViewIds.menuFeedback);
		assertEquals("mailto:app@climate-tables.example", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(ViewIds.menuRate);
		assertEquals("market://details?id=de.lanrarel.travelwizard", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(ViewIds.menuAbout);
		// getLatestDialog returns the most recently created dialog, which here is the one the
		// about item opened.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Über Klimatabellen", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void resultScreenMenus() {
		ClimateTablesResultActivity activity = search(7, 0, true);
		shadowOf(activity).clickMenuItem(ViewIds.menuInvite);
		// The invite is started for a result as a chooser, and the share intent itself travels
		// inside its EXTRA_INTENT extra.
		Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith("Schau dir Travel Wizard an: https://play.google.com/"));
		shadowOf(activity).clickMenuItem(ViewIds.menuMore);
		assertEquals("market://search?q=example.travelapps", shadowOf(activity).getNextStartedActivity().getDataString());

		shadowOf(activity).clickMenuItem(ViewIds.menuSettings);
		// idle() lets the settings dialog be built and shown before it is fetched.
		ClimateSearchTest.idle();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		// Each click on item 0 flips analytics consent, read back through collectionEnabled: the
		// first click turns collection off and the second turns it on again.
		shadowOf(settings).clickOnItem(0);
		assertFalse(FirebaseAnalytics.getInstance(activity).collectionEnabled);
		shadowOf(settings).clickOnItem(0);
		assertTrue(FirebaseAnalytics.getInstance(activity).collectionEnabled);

		// Up navigation leads to the search screen, and selecting home reports the event as
		// handled.
		assertEquals(ClimateTablesSearchActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
	}

	@Test
	public void klimatabModeRunsAdsPlayServicesAndIndexing() {
		ActivityController<ClimateTablesSearchActivity> controller = Robolectric.buildActivity(ClimateTablesSearchActivity.class).setup();
		// At startup Play Services report unavailable, so the search screen shows a dialog.
		assertFalse(PlayServicesChecker.available);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Creating the screen began one indexing action, and stopping it ends that same action.
		assertEquals("Travel Wizard", indexing.started.get(0).name);
		controller.stop();
		assertEquals(indexing.started.get(0), indexing.ended.get(0));

		ViewGroup adFrame = search(7, 0, true).findViewById(ViewIds.resultAdFrame);
		// The result screen places an AdView as the first child of its ad frame.
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB", ((AdView) adFrame.getChildAt(0)).getAdUnitId());
	}

	@Test
	public void insideTheTravelAppTheyStayOff() {
		// With isKlimatabApp false, no dialog appears, the about item is hidden, home finishes the
		// activity, and stop records no indexing.
		ActivityController<ClimateTablesSearchActivity> controller = Robolectric.buildActivity(ClimateTablesSearchActivity.class,
				new Intent().putExtra("isKlimatabApp", false)).setup();
		assertNull(ShadowDialog.getLatestDialog());
		RoboMenu menu = new RoboMenu(controller.get());
		controller.get().onCreateOptionsMenu(menu);
		controller.get().onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(ViewIds.menuAbout).isVisible());
		controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(controller.get().isFinishing());
		controller.stop();
		assertTrue(indexing.started.isEmpty() && indexing.ended.isEmpty());

		ClimateTablesResultActivity results = search(7, 0, false);
		// In this mode the ad frame is GONE and the result screen hides its settings item.
		assertEquals(View.GONE, results.findViewById(ViewIds.resultAdFrame).getVisibility());
		RoboMenu resultMenu = new RoboMenu(results);
		results.onCreateOptionsMenu(resultMenu);
		results.onPrepareOptionsMenu(resultMenu);
		assertFalse(resultMenu.findItem(ViewIds.menuSettings).isVisible());
	}
}
