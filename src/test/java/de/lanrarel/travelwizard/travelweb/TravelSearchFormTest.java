/*
 * Drives the TravelSearch form in Robolectric the way the result screen does: it serialises
 * EngineValues into the "currentEngineValuesV2" extra, opens the form, changes widgets and decodes
 * the "changedEngineValues" result that the OK button returns. The values helper is shared with
 * TravelSearchResultTest, and that test also calls open(Intent). The destination and operator
 * choosers are real activities that the form starts for a result, so each helper builds the
 * started activity and hands its result back before the form is checked. The idleMainLooper calls
 * let the main-looper work that follows creation or a spinner change finish before the next step.
 */
package de.lanrarel.travelwizard.travelweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.log.ResourceIds;
import app.query.EngineValues;
import app.search.DestinationChooserTest;
import de.lanrarel.appTools.AppMultiSelDialog;
import de.lanrarel.travelwizard.R;
import de.lanrarel.travelwizard.TravelLauncher;
import de.lanrarel.travelwizard.travelweb.ui.tabbedSearchChooser.TabbedSearchChooser;

@RunWith(RobolectricTestRunner.class)
public class TravelSearchFormTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds the fixed search that most tests start from, and the category picks the engine. The
	 * form shows these values as hotel "Sol", price limit 900, pool ticked, and adults "3" at
	 * spinner position 2.
	 */
	public static EngineValues values(int category) {
		EngineValues values = new EngineValues(RuntimeEnvironment.getApplication(), "form", false, category);
		values.hotelname = "Sol";
		values.erwachsene = "3";
		values.preisBis = 900;
		values.pool = true;
		return values;
	}

	/**
	 * setup() takes the activity through create, start and resume, and idling the looper
	 * afterwards runs the work the form posts while it sets itself up, so widgets hold their final
	 * state when a test reads them.
	 */
	static TravelSearch open(Intent intent) {
		TravelSearch activity = Robolectric.buildActivity(TravelSearch.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static TravelSearch open(EngineValues values) {
		// The values travel as a byte array, so the form gets its own decoded copy and never the
		// caller's object.
		return open(new Intent().putExtra("currentEngineValuesV2", values.toByteArray()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Spinner spinner(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** Taps the row showing label in the chooser the form opens: on page 0 (package) or 1 (own arrival). */
	private static void chooseDestination(Activity activity, int page, String label) {
		// The destination button starts the tabbed chooser for a result, and its intent is reused
		// to build the chooser with the same extras.
		activity.findViewById(R.id.button_reiseziel).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		TabbedSearchChooser chooser = Robolectric.buildActivity(TabbedSearchChooser.class, intent).setup().get();
		ListView list = DestinationChooserTest.list(chooser, page);
		// Walks the rows until one shows the wanted label, so the label must be present on that
		// page.
		int position = 0;
		while (!DestinationChooserTest.label(list, position).equals(label)) {
			position++;
		}
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		// Handing the chooser's result code and intent back to the form stands in for the system
		// returning from it.
		shadowOf(activity).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(label, text(activity, R.id.reiseziel_display));
		// Own arrival is ticked only for a choice from page 1, so a later package choice unticks
		// it again.
		assertEquals(page == 1, ((CheckBox) activity.findViewById(R.id.checkEigeneAnreise)).isChecked());
	}

	private static EngineValues ok(Activity activity) {
		// A plain OK sets RESULT_OK with the edited values, unlike the custom tab case, which
		// starts the launcher instead.
		activity.findViewById(R.id.btnOkSearch).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return EngineValues.fromByteArray(shadowOf(activity).getResultIntent().getByteArrayExtra("changedEngineValues"));
	}

	@Test
	public void formShowsAndReturnsTheChangedSearch() {
		TravelSearch activity = open(values(4));
		assertEquals("Sol", text(activity, R.id.editHotelname));
		assertEquals("900", text(activity, R.id.editPreisBis));
		assertEquals("", text(activity, R.id.editPreisVon));
		// Adults "3" appear at position 2, one below the count.
		assertEquals(2, spinner(activity, R.id.erwachsene_spinner).getSelectedItemPosition());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkPool)).isChecked());
		// Engine 4 has "Frankfurt" at position 2 of its airport list, while engine 1 shows
		// "Flughäfen Mitte" there.
		assertEquals("Frankfurt", spinner(activity, R.id.flughafen_spinner).getItemAtPosition(2));

		spinner(activity, R.id.erwachsene_spinner).setSelection(0);
		spinner(activity, R.id.flughafen_spinner).setSelection(3);
		// The spinner selections reach the form only after the looper runs, so without this the
		// URL would keep the old airport and adults.
		ShadowLooper.idleMainLooper();
		((CheckBox) activity.findViewById(R.id.checkSauna)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checkDirektflug)).setChecked(true);
		spinner(activity, R.id.transfer_spinner).setSelection(2);
		ShadowLooper.idleMainLooper();
		((CheckBox) activity.findViewById(R.id.checkGuenstUmbuch)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checkMeerblick)).setChecked(true);
		((EditText) activity.findViewById(R.id.editHotelname)).setText(" Palma ");
		((EditText) activity.findViewById(R.id.editPreisVon)).setText("1200");
		((EditText) activity.findViewById(R.id.editPreisBis)).setText("800");
		// The bounds were typed the wrong way round (from 1200, to 800), and the form swaps them
		// so that preisVon is 800 and preisBis is 1200.
		EngineValues result = ok(activity);
		assertEquals(800, result.preisVon);
		assertEquals(1200, result.preisBis);
		// The hotel name is trimmed from " Palma ".
		assertEquals("Palma", result.hotelname);
		// Traces the edits into the URL: adults position 0 gives trvlr=1, airport position 3 gives
		// dep=DUS, the upper price gives price=1200, and the ticked pool and sauna give
		// attr=POOL,SAUNA.
		for (String part : new String[]{"trvlr=1", "&dep=DUS", "price=1200", "htln=Palma", "mstps=0", "attr=POOL,SAUNA", "add=-1,6,2"}) {
			assertTrue(part + " in " + result.currentUrl, result.currentUrl.contains(part));
		}
	}

	@Test
	public void eachEngineHasItsOwnLists() {
		TravelSearch activity = open(values(1));
		assertEquals("Flughäfen Mitte", spinner(activity, R.id.flughafen_spinner).getItemAtPosition(2));
		assertEquals("TUI Gruppe (TUI, 1-2-fly, airtours...)", spinner(activity, R.id.veranstalter_spinner).getItemAtPosition(2));
		// The own-arrival choice comes first and the package choice second, so the final state is
		// a package trip with own arrival unticked, and both picks still reach the URL as REGION
		// and ZIEL.
		chooseDestination(activity, 1, "Allgäu");
		chooseDestination(activity, 0, "Kreta");
		((EditText) activity.findViewById(R.id.editPreisBis)).setText("abc");
		EngineValues result = ok(activity);
		// A price that is not a number is stored as 0 rather than failing the OK.
		assertEquals(0, result.preisBis);
		for (String part : new String[]{"RA=3", "REGION=GI", "ZIEL=KRE"}) {
			assertTrue(part + " in " + result.currentUrl, result.currentUrl.contains(part));
		}
	}

	@Test
	public void xbeOperatorsGoIntoTheUrlAndBack() {
		TravelSearch activity = open(values(1));
		// Operator position 7 on engine 1 is "alltours", which is written as VC=ALL.
		spinner(activity, R.id.veranstalter_spinner).setSelection(7);
		ShadowLooper.idleMainLooper();
		EngineValues result = ok(activity);
		assertTrue(result.currentUrl, result.currentUrl.contains("&VC=ALL&"));

		// Reopening from the returned values checks that the operator is read back out of them.
		activity = open(result);
		assertEquals("alltours", spinner(activity, R.id.veranstalter_spinner).getSelectedItem());
		activity.findViewById(R.id.button_veranstalter_multisel).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		AppMultiSelDialog dialog = Robolectric.buildActivity(AppMultiSelDialog.class, intent).setup().get();
		ListView list = dialog.findViewById(ResourceIds.listView);
		// The multi-select dialog opens with the current operator (row 5) already checked, and
		// ticking row 16 adds ETI, giving VC=ALL/ETI.
		assertTrue(list.isItemChecked(5));
		list.setItemChecked(16, true);
		dialog.findViewById(ResourceIds.okButton).performClick();
		shadowOf(activity).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		result = ok(activity);
		assertTrue(result.currentUrl, result.currentUrl.contains("&VC=ALL/ETI&"));
	}

	@Test
	public void departureOnTheReturnDayMovesTheReturn() {
		EngineValues values = values(4);
		TravelSearch activity = open(values);
		activity.findViewById(R.id.hinflug_pickDate).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar departure = Calendar.getInstance();
		// The departure is set to the current return date, so the form has to push the return out.
		departure.set(values.rueckflugYear, values.rueckflugMonth, values.rueckflugDay);
		picker.updateDate(values.rueckflugYear, values.rueckflugMonth, values.rueckflugDay);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		EngineValues result = ok(activity);
		// The expected return is 14 days after the new departure, and comparing day and month
		// through Calendar also covers a month boundary.
		departure.add(Calendar.DATE, 14);
		assertEquals(departure.get(Calendar.DAY_OF_MONTH), result.rueckflugDay);
		assertEquals(departure.get(Calendar.MONTH), result.rueckflugMonth);
	}

	@Test
	public void chooserAndDialogsReturnIntoTheForm() {
		TravelSearch activity = open(values(4));
		chooseDestination(activity, 0, "Kreta");
		chooseDestination(activity, 1, "Tirol");

		Spinner providers = spinner(activity, R.id.veranstalter_spinner);
		activity.findViewById(R.id.button_veranstalter_multisel).performClick();
		ShadowLooper.idleMainLooper();
		Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The operator button opens AppMultiSelDialog, and here its result is built by hand as
		// rows of {code, label}.
		assertEquals(AppMultiSelDialog.class.getName(), dialog.getComponent().getClassName());
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("multiSelResult", new String[][]{{"ALL", "alltours"}}));
		assertEquals("alltours", providers.getSelectedItem());
		// With several operators the spinner keeps showing the first one.
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
				new Intent().putExtra("multiSelResult", new String[][]{{"ALL", "alltours"}, {"ETI", "ETI"}}));
		assertEquals("alltours", providers.getSelectedItem());
		// An empty selection puts the spinner back to position 0.
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("multiSelResult", new String[0][]));
		assertEquals(0, providers.getSelectedItemPosition());
		providers.setSelection(1);
		ShadowLooper.idleMainLooper();
		// A cancelled dialog with a null intent is accepted without failing, and it leaves the
		// spinner at position 0 even though position 1 was selected just before.
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_CANCELED, null);
		assertEquals(0, providers.getSelectedItemPosition());
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
				new Intent().putExtra("multiSelResult", new String[][]{{"ALL", "alltours"}, {"ETI", "ETI"}}));
		String url = ok(activity).currentUrl;
		// Both chosen operators reach the URL, and the two destination picks give the country and
		// region codes.
		for (String part : new String[]{"prtr=ALL,ETI", "cntry=3005", "rgn=3068"}) {
			assertTrue(part + " in " + url, url.contains(part));
		}
	}

	@Test
	public void resetRestoresTheEngineDefaults() {
		TravelSearch activity = open(values(4));
		// Reset confirms with a toast and brings back the engine defaults, so adults fall to
		// position 1 and pool is unticked.
		activity.findViewById(R.id.btnResetSearch).performClick();
		assertEquals("Suche zurückgesetzt", ShadowToast.getTextOfLatestToast());
		assertEquals(1, spinner(activity, R.id.erwachsene_spinner).getSelectedItemPosition());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkPool)).isChecked());
	}

	@Test
	public void fromACustomTabTheSearchGoesToTheLauncher() {
		// With "fromCustomTab" the form has no caller to return to, so OK starts TravelLauncher
		// with source 1 and the values, then finishes.
		TravelSearch activity = open(new Intent().putExtra("currentEngineValuesV2", values(4).toByteArray()).putExtra("fromCustomTab", true));
		activity.findViewById(R.id.btnOkSearch).performClick();
		Intent launcher = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelLauncher.class.getName(), launcher.getComponent().getClassName());
		assertEquals(1, launcher.getIntExtra("TravelLauncher.ACTION_SOURCE", 0));
		assertEquals("Sol", EngineValues.fromByteArray(launcher.getByteArrayExtra("changedEngineValues")).hotelname);
		assertTrue(activity.isFinishing());
	}
}
