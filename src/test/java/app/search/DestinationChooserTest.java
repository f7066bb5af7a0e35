/*
 * Drives the tabbed destination chooser: it opens with tab titles, a start tab and an engine type,
 * switches ViewPager pages, filters a page's list through its SearchView and picks an item. A pick
 * is expected to finish with RESULT_OK, carrying the tab number and the item's id in the whole
 * list, not its position in the filtered one. tabIndex counts from 1 while pager pages count from
 * 0, so open(4, 2) shows page 1. A separate test checks how the data-binding mapper treats a
 * view's layout tag.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import androidx.viewpager.widget.ViewPager;
import de.lanrarel.travelwizard.DataBinderMapperImpl;
import de.lanrarel.travelwizard.R;
import de.lanrarel.travelwizard.travelweb.ui.tabbedSearchChooser.TabbedSearchChooser;

@RunWith(RobolectricTestRunner.class)
public class DestinationChooserTest {

	private TabbedSearchChooser open(int engineType, int tabIndex) {
		Intent intent = new Intent()
				.putExtra("activityTitle", "Reiseziel wählen")
				.putExtra("tabCount", 2)
				.putExtra("tabTitles", new int[]{R.string.dest_chooser_tab_pauschal, R.string.dest_chooser_tab_eigene_anreise})
				.putExtra("tabIndex", tabIndex)
				.putExtra("engineType", engineType);
		return Robolectric.buildActivity(TabbedSearchChooser.class, intent).setup().get();
	}

	/** The destination list on the chooser's page, as a tap on its tab shows it. */
	public static ListView list(Activity activity, int page) {
		// Fragments in a ViewPager are tagged android:switcher:<pager id>:<page>. Selecting the
		// page first makes sure its fragment exists and has a view.
		ViewPager pager = activity.findViewById(R.id.viewPager);
		pager.setCurrentItem(page);
		return activity.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
				.getView().findViewById(R.id.listView);
	}

	public static String label(ListView list, int position) {
		// Renders the row through the current adapter, so the result reflects any active filter.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void filteredPickReturnsTheIndexInTheWholeList() {
		TabbedSearchChooser activity = open(4, 1);
		assertEquals("Reiseziel wählen", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		LinearLayout tabs = activity.findViewById(R.id.tabs);
		assertEquals(2, tabs.getChildCount());
		assertEquals("Pauschalreise", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

		ListView list = list(activity, 0);
		int all = list.getAdapter().getCount();
		SearchView search = ((LinearLayout) list.getParent()).findViewById(R.id.searchView);
		search.setQuery("MAL", false);
		// Filter results are delivered through the main looper. Idling lets them reach the adapter
		// before the count is read.
		ShadowLooper.idleMainLooper();
		// MAL matches three names regardless of case, with Malediven second.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Malediven", label(list, 1));
		// Position 1 in the filtered list maps back to id 42 in the whole list, and page 0 is
		// reported as tab 1.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("tabIndex", 0));
		assertEquals(42, result.getIntExtra("selectedItemId", -1));
		assertTrue(activity.isFinishing());

		// An empty query restores the full count.
		search.setQuery("", false);
		ShadowLooper.idleMainLooper();
		assertEquals(all, list.getAdapter().getCount());
	}

	@Test
	public void bindingNeedsTheLayoutsTag() {
		DataBinderMapperImpl mapper = new DataBinderMapperImpl();
		View row = new TextView(RuntimeEnvironment.getApplication());
		row.setTag("layout/fragment_search_chooser_0");
		// A tag naming another layout throws. A layout id the mapper does not bind gives null.
		assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, row, R.layout.row_item_search_chooser));
		assertNull(mapper.getDataBinder(null, row, R.layout.multi_sel_dialog));
		assertEquals(R.layout.fragment_search_chooser, mapper.getLayoutId("layout/fragment_search_chooser_0"));
	}

	@Test
	public void eachTabListsItsEnginesDestinations() {
		TabbedSearchChooser travelPortal = open(4, 2);
		assertEquals(1, ((ViewPager) travelPortal.findViewById(R.id.viewPager)).getCurrentItem());
		// Page 1 row 1 reads the same for both engines, while page 0 row 2 differs between engine
		// 1 and engine 4.
		assertEquals("Deutschland Nord", label(list(travelPortal, 1), 1));
		assertEquals("Mallorca", label(list(travelPortal, 0), 1));
		TabbedSearchChooser xbe = open(1, 1);
		assertEquals("Deutschland Nord", label(list(xbe, 1), 1));
		assertEquals("Türkische Riviera", label(list(xbe, 0), 2));
		assertEquals("Türkei - Antalya & Belek", label(list(travelPortal, 0), 2));
	}
}
