/*
 * Drives the multi-select dialog activity through its intent extras: a title, an array of code and
 * label pairs, the preselected codes and the OK button colours. Preselection matches by code, so
 * MUC checks the third row, and XXX, which matches no item, checks nothing. OK returns the checked
 * pairs under multiSelResult and finishes. Back cancels, and an intent without items fails during
 * setup.
 */
package de.lanrarel.appTools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.log.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectDialogTest {

	/**
	 * Each item is a code and a label, and the list shows the label, for example Düsseldorf at
	 * position 1.
	 */
	private static final String[][] ITEMS = {{"FRA", "Frankfurt"}, {"DUS", "Düsseldorf"}, {"MUC", "München"}};

	private AppMultiSelDialog open(String[][] items) {
		Intent intent = new Intent()
				.putExtra("multiSelTitle", "Abflughäfen")
				.putExtra("multiSelItems", items)
				.putExtra("selectedItems", new String[]{"MUC", "XXX"})
				.putExtra("buttonColor", Color.RED)
				.putExtra("buttonTextColor", Color.WHITE);
		return Robolectric.buildActivity(AppMultiSelDialog.class, intent).setup().get();
	}

	@Test
	public void okReturnsTheCheckedPairsInListOrder() {
		AppMultiSelDialog activity = open(ITEMS);
		assertEquals("Abflughäfen", activity.getTitle().toString());
		ListView list = activity.findViewById(ResourceIds.listView);
		assertEquals(3, list.getCount());
		assertEquals("Düsseldorf", list.getItemAtPosition(1).toString());
		assertFalse(list.isItemChecked(0));
		assertTrue(list.isItemChecked(2));
		Button ok = activity.findViewById(ResourceIds.okButton);
		assertEquals(Color.RED, ((ColorDrawable) ok.getBackground()).getColor());
		assertEquals(Color.WHITE, ok.getCurrentTextColor());

		// Checking Frankfurt joins the preselected München. The result keeps list order, FRA
		// before MUC, not the order of checking.
		list.setItemChecked(0, true);
		ok.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The pairs come back as an Object array whose elements are the original String pairs.
		Object[] result = (Object[]) shadowOf(activity).getResultIntent().getSerializableExtra("multiSelResult");
		assertEquals(2, result.length);
		assertArrayEquals(ITEMS[0], (String[]) result[0]);
		assertArrayEquals(ITEMS[2], (String[]) result[1]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backCancels() {
		AppMultiSelDialog activity = open(ITEMS);
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test(expected = AssertionError.class)
	public void noItemsIsAnError() {
		// With no multiSelItems extra, setup throws AssertionError.
		Robolectric.buildActivity(AppMultiSelDialog.class, new Intent()).setup();
	}
}
