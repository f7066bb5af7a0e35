/*
 * Exercises the favourites flow of the travel app: saving the search shown on a results screen,
 * listing it, reloading it into another results screen, refusing an empty name, renaming and
 * deleting through the context menu, and handing a pick to the launcher when opened from a custom
 * tab. Screens are chained by hand: each click's started intent, read from the shadow, builds the
 * next activity, and answers go back through receiveResult. What one step saves is expected in a
 * favourites list built afterwards within the same test.
 */
package de.lanrarel.travelwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.query.EngineValues;
import de.lanrarel.travelwizard.travelweb.TravelSearchFormTest;
import de.lanrarel.travelwizard.travelweb.TravelSearchResult;
import de.lanrarel.travelwizard.travelweb.TravelSearchResultTest;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private static FavsOverview overview(Intent intent) {
		return Robolectric.buildActivity(FavsOverview.class, intent).setup().get();
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.fav_listView);
	}

	private static String name(ListView list, int position) {
		// getView with a null convertView inflates a fresh row, so any position can be read
		// whether or not it is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.label)).getText().toString();
	}

	/** Saves the search of the results screen under the name, as a user does from its menu. */
	private static Intent saveFromResults(TravelSearchResult results, String favName) {
		// The favourites item starts the overview for a result, its save-current-page button
		// starts FavAdd for a result, and the save button stores the entered name.
		shadowOf(results).clickMenuItem(R.id.action_fav);
		Intent favs = shadowOf(results).getNextStartedActivityForResult().intent;
		FavsOverview overview = overview(favs);
		overview.findViewById(R.id.fav_save_current_page).performClick();
		Intent add = shadowOf(overview).getNextStartedActivityForResult().intent;
		FavAdd dialog = Robolectric.buildActivity(FavAdd.class, add).setup().get();
		((EditText) dialog.findViewById(R.id.fav_edit_name)).setText(favName);
		dialog.findViewById(R.id.fav_save_button).performClick();
		// The intent of the favourites request is returned so a caller can open a new overview
		// from it and later deliver that overview's answer against the same request.
		return favs;
	}

	private static ContextMenu.ContextMenuInfo row(long id) {
		// Only the row id is filled in; the target view is null and the position is 0.
		return new AdapterView.AdapterContextMenuInfo(null, 0, id);
	}

	@Test
	public void savedSearchIsListedAndReloadsTheResults() {
		EngineValues values = TravelSearchFormTest.values(4);
		// The URL carries htln=Sol so the reload can be recognised later in the loaded address.
		values.currentUrl = "https://www.travel-portal.example/tbe.html#/hotel?pid=1&htln=Sol";
		TravelSearchResult results = TravelSearchResultTest.results(values);
		Intent favs = saveFromResults(results, "Sonne");

		FavsOverview overview = overview(favs);
		ListView list = list(overview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sonne", name(list, 0));
		// The click passes a null view with the row's id; the overview then sets RESULT_OK with
		// the chosen favName instead of opening anything.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals(Activity.RESULT_OK, shadowOf(overview).getResultCode());
		Intent chosen = shadowOf(overview).getResultIntent();
		assertEquals("Sonne", chosen.getStringExtra("favName"));

		// A second results screen for category 1 receives the pick as the answer to the favourites
		// request, and its web view must load the saved URL.
		TravelSearchResult other = TravelSearchResultTest.results(TravelSearchFormTest.values(1));
		shadowOf(other).receiveResult(favs, Activity.RESULT_OK, chosen);
		String loaded = shadowOf(TravelSearchResultTest.webView(other)).getLastLoadedUrl();
		assertTrue(loaded, loaded.contains("htln=Sol") && loaded.startsWith("https://www.travel-portal.example/"));
	}

	@Test
	public void emptyNameIsRefused() {
		// FavAdd gets only the serialized values under favObj and no name, so saving must fail.
		FavAdd dialog = Robolectric.buildActivity(FavAdd.class,
				new Intent().putExtra("favObj", TravelSearchFormTest.values(4).toByteArray())).setup().get();
		dialog.findViewById(R.id.fav_save_button).performClick();
		assertEquals("Bitte einen Namen eingeben", ShadowToast.getTextOfLatestToast());
		// The empty name is answered with a toast, and the dialog stays open.
		assertTrue(!dialog.isFinishing());
	}

	@Test
	public void renameAndDeleteFromTheContextMenu() {
		saveFromResults(TravelSearchResultTest.results(TravelSearchFormTest.values(4)), "Alt");
		FavsOverview overview = overview(new Intent().putExtra("favObj", TravelSearchFormTest.values(4).toByteArray()));
		long id = list(overview).getAdapter().getItemId(0);
		// onContextItemSelected receives item id 2 for rename and 3 for delete; the override
		// supplies the row for the saved favourite.
		RoboMenuItem rename = new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row(id);
			}
		};
		overview.onContextItemSelected(rename);
		Intent edit = shadowOf(overview).getNextStartedActivityForResult().intent;
		FavAdd dialog = Robolectric.buildActivity(FavAdd.class, edit).setup().get();
		assertEquals("Alt", ((EditText) dialog.findViewById(R.id.fav_edit_name)).getText().toString());
		((EditText) dialog.findViewById(R.id.fav_edit_name)).setText("Neu");
		dialog.findViewById(R.id.fav_save_button).performClick();
		// The edit answer is delivered with null data, after which the overview's list shows the
		// new name.
		shadowOf(overview).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Neu", name(list(overview), 0));

		overview.onContextItemSelected(new RoboMenuItem(3) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row(id);
			}
		});
		assertEquals(0, list(overview).getAdapter().getCount());
	}

	@Test
	public void fromACustomTabThePickGoesToTheLauncher() {
		saveFromResults(TravelSearchResultTest.results(TravelSearchFormTest.values(4)), "Tab");
		// With fromCustomTab set, a pick does not return a result; it starts TravelLauncher with
		// action source 2 and the chosen favName.
		FavsOverview overview = overview(new Intent().putExtra("fromCustomTab", true)
				.putExtra("favObj", TravelSearchFormTest.values(4).toByteArray()));
		ListView list = list(overview);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent launcher = shadowOf(overview).getNextStartedActivity();
		assertEquals(TravelLauncher.class.getName(), launcher.getComponent().getClassName());
		assertEquals(2, launcher.getIntExtra("TravelLauncher.ACTION_SOURCE", 0));
		assertEquals("Tab", launcher.getStringExtra("favName"));
	}
}
