/*
 * A package-travel search form that keeps every choice in one shared EngineValues object,
 * searchValues, and uses an engine-specific query builder, searchConfig, for the labels and codes
 * of each control. onCreateView loads searchValues from the launching activity's intent or from
 * the saved bundle and creates searchConfig from its engineCategory. buildView then fills each
 * control from those values and attaches listeners that turn spinner positions into codes.
 * Multi-select dialogs, the destination chooser and the date dialog report back through
 * onActivityResult or the date callbacks. okClick copies text fields and check boxes into
 * searchValues, builds the query URL and hands the values on before finishing the activity, while
 * resetForm re-applies the engine and redisplays every control.
 */
package de.lanrarel.travelwizard.travelweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.log.Analytics;
import app.log.Logger;
import app.query.AbstractQueryBuilder;
import app.query.DestinationOptions;
import app.query.EngineFactory;
import app.query.EngineValues;

import de.lanrarel.appTools.AppMultiSelDialog;
import de.lanrarel.travelwizard.R;
import de.lanrarel.travelwizard.TravelLauncher;
import de.lanrarel.travelwizard.travelweb.ui.tabbedSearchChooser.TabbedSearchChooser;

import java.util.Calendar;
import java.util.Locale;

/**
 * Pauschalreisen-Suche als Fragment
 */
@SuppressWarnings("WeakerAccess")
public class TravelSearchFragment extends Fragment {

	// saved instance state values
	private final static String KEY_ENGINE_VALUES = "currentEngineValuesV2";
	/**
	 * Bundle keys for the cached multi-select strings and the custom-tab flag. onSaveInstanceState
	 * writes them, and onCreateView reads them back only on the restored path; on a fresh start
	 * KEY_IN_CUSTOM_TAB is read from the launch intent instead.
	 */
	private final static String KEY_TEMP_FLUG = "tmpFlughafenMultiSel";
	private final static String KEY_TEMP_VERANSTALTER = "tmpVeranstalterMultiSel";
	private final static String KEY_IN_CUSTOM_TAB = "fromCustomTab";

	// current filter settings
	private EngineValues searchValues = null;

	/**
	 * Last airport value confirmed in the multi-select dialog. openAirportDialog splits it to
	 * preselect entries, and onActivityResult replaces it only when the dialog returns a non-empty
	 * selection.
	 */
	private String airportSelection;	// multi-select: cached flughafen-selection
	/**
	 * Same role as airportSelection for the provider dialog, split and joined with listSeparator
	 * instead of pathSlash.
	 */
	private String providerSelection;	// multi-select: cached provider-selection
	/**
	 * Decides how okClick hands the result on: true starts TravelLauncher, false returns the
	 * launch intent as the activity result. It survives recreation through the saved bundle.
	 */
	private Boolean fromCustomTab = false;

	// original activity intent (for updating)
	private Intent launchIntent;

	/**
	 * Created from searchValues.engineCategory in onCreateView before buildView runs. Its fields
	 * supply every spinner's labels and every position-to-code mapping, and buildQuery turns
	 * searchValues into currentUrl.
	 */
	private AbstractQueryBuilder searchConfig = null;

	/**
	 * Hotel-name row, shown or hidden by updateHotelSearchVisibility whenever the destination
	 * changes.
	 */
	private View hotelSearchLayout = null;

	// Formular-Elemente
	private TextView destinationDisplay;
	/**
	 * Date labels, rewritten by updateDateLabel each time a date is set or reset.
	 */
	private TextView departureDisplay;
	private TextView returnDisplay;
	/**
	 * Price fields reach searchValues only in okClick. A stored 0 is shown as an empty field.
	 */
	private EditText priceFromEdit;
	private EditText priceToEdit;
	private EditText hotelNameEdit;
	private Spinner durationSpinner;
	private Spinner adultsSpinner;
	private Spinner firstChildSpinner;
	private Spinner secondChildSpinner;
	private Spinner thirdChildSpinner;
	/**
	 * One layout spinner, filled either from the resource array or from boardFilter depending on
	 * searchConfig.startIndex.
	 */
	private Spinner boardSpinner;
	/**
	 * These three spinners and their listeners stay null when the matching filter of searchConfig
	 * is null, so each use is guarded by the same null check.
	 */
	private Spinner ratingSpinner;
	private Spinner ratingCountSpinner;
	private Spinner recommendationSpinner;
	private Spinner roomTypeSpinner;
	private Spinner transferSpinner;
	private Spinner providerSpinner;
	/**
	 * Shows the stars category as a rating value that is one more than the code's index, see
	 * StarRatingListener.
	 */
	private RatingBar starRatingBar;

	/**
	 * Transfer table row, hidden together with ownArrivalLayout while own arrival is checked.
	 */
	private View ownArrivalRow;
	/**
	 * Checked means darstellung "3" (own arrival), unchecked means "2"; getDestinationLabel and
	 * openDestinationChooser both depend on that value.
	 */
	private CheckBox ownArrivalCheck;
	/**
	 * Checked maps to maxStoppsFlug 0, unchecked to -1.
	 */
	private CheckBox directFlightCheck;
	private CheckBox beachCheck;
	private CheckBox beachNearCheck;
	private CheckBox kidsCheck;
	private CheckBox wellnessCheck;
	private CheckBox fitnessCheck;
	private CheckBox tennisCheck;
	private CheckBox poolCheck;
	private CheckBox saunaCheck;
	private CheckBox adultsOnlyCheck;
	private CheckBox golfCheck;
	private CheckBox slideCheck;
	private CheckBox freeWlanCheck;
	private CheckBox indoorPoolCheck;
	private CheckBox divingCheck;
	private CheckBox sportCheck;
	private CheckBox sandyBeachCheck;
	private CheckBox stornoCheck;
	private CheckBox umbuchCheck;
	private CheckBox meerblickCheck;

	/**
	 * Airport selection block, hidden by OwnArrivalListener while own arrival is checked.
	 */
	private RelativeLayout ownArrivalLayout;
	private Spinner airportSpinner;

	// Listener der Spinner / Controls
	private DurationListener durationListener;
	/**
	 * Listeners are kept in fields because resetForm and onActivityResult call their indexOf
	 * methods to turn stored codes back into spinner positions.
	 */
	private AdultsListener adultsListener;
	private FirstChildListener firstChildListener;
	private SecondChildListener secondChildListener;
	private ThirdChildListener thirdChildListener;
	private StarRatingListener starRatingListener;
	/**
	 * mealListener and boardListener are alternatives: buildView creates only the one that matches
	 * searchConfig.startIndex, and the other stays null.
	 */
	private MealTypeListener mealListener;
	private BoardTypeListener boardListener;
	private RatingListener ratingListener;
	private RatingCountListener ratingCountListener;
	private RecommendationListener recommendationListener;
	private RoomTypeListener roomTypeListener;
	private TransferSpinnerListener transferListener;

	/**
	 * Request codes that route onActivityResult, with 0 used for the destination chooser. Being
	 * final ints with constant initializers, they are constant expressions, which the switch case
	 * labels need.
	 */
	private final int airportRequestCode = 1;
	private final int providerRequestCode = 2;
	/**
	 * Both stay null until buildView creates them, so resetForm and onActivityResult rely on the
	 * view having been built.
	 */
	private AirportListener airportListener = null;
	private ProviderListener providerListener = null;

	/**
	 * Starts the multi-select activity for providers. It passes the item pairs of operatorFilter
	 * and the cached selection, split on listSeparator, as preselected items, and the answer
	 * arrives in onActivityResult under providerRequestCode.
	 */
	private void openProviderDialog() {

		// split provider-selection into string-array
		String[] vals = searchConfig.operatorFilter.splitValues(providerSelection, searchConfig.listSeparator);

		final Context context = getContext();
		// A detached fragment has no context for the intent or the colors, so the call fails at
		// once.
		if (context == null)
			throw new AssertionError();

		Intent intent = new Intent(context, AppMultiSelDialog.class);
		intent.putExtra("multiSelTitle", getResources().getString(R.string.veranstalter_multisel_dialog));
		intent.putExtra("multiSelItems", searchConfig.operatorFilter.getPairs());
		intent.putExtra("selectedItems", vals);
		intent.putExtra("buttonColor", ContextCompat.getColor(context, R.color.secondary_accent_color));
		intent.putExtra("buttonTextColor", ContextCompat.getColor(context, R.color.colorWhite));
		startActivityForResult(intent, providerRequestCode);
	}


	/**
	 * Brings searchValues and every control back to the engine's starting state and rebuilds the
	 * URL.
	 */
	private void resetForm() {

		// Runs first because every following line reads the updated searchValues. With the
		// listeners already attached, a selection that actually changes also runs its listener,
		// which writes the code for that position back into searchValues.
		searchValues.applyEngine(searchConfig, searchValues.engineCategory, false);

		// Only the spinner is reset here; airportSelection keeps the last confirmed dialog choice,
		// so the next dialog still preselects it.
		airportSpinner.setSelection(airportListener.indexOf(searchValues.flughafen), true);

		// The label depends on darstellung and on the destination and region codes, so it is
		// recomputed from the reset values.
		destinationDisplay.setText(getDestinationLabel());

		// The reset destination may change whether hotel-name search applies.
		updateHotelSearchVisibility();

		updateDateLabel(departureDisplay, searchValues.hinflugDay, searchValues.hinflugMonth, searchValues.hinflugYear);
		updateDateLabel(returnDisplay, searchValues.rueckflugDay, searchValues.rueckflugMonth, searchValues.rueckflugYear);

		// Each spinner below follows the same rule: indexOf maps the stored code to the position
		// in the list that buildView filled the spinner from.
		durationSpinner.setSelection(durationListener.indexOf(searchValues.reisedauer), true);

		adultsSpinner.setSelection(adultsListener.indexOf(searchValues.erwachsene), true);

		firstChildSpinner.setSelection(firstChildListener.indexOf(searchValues.kind1), true);

		secondChildSpinner.setSelection(secondChildListener.indexOf(searchValues.kind2), true);

		thirdChildSpinner.setSelection(thirdChildListener.indexOf(searchValues.kind3), true);

		// This indexOf returns a rating value, not a position. A code at index 2 gives rating 3.
		starRatingBar.setRating(starRatingListener.indexOf(searchValues.kategorie));

		// The board spinner was built from either the resource list or boardFilter, and it must be
		// read back with the listener of the same branch used in buildView.
		if (searchConfig.startIndex == 3) {
			boardSpinner.setSelection(boardListener.indexOf(searchValues.verpflegung), true);
		} else {
			boardSpinner.setSelection(mealListener.indexOf(searchValues.verpflegung), true);
		}

		if (searchConfig.ratingFilter != null) {
			ratingSpinner.setSelection(ratingListener.indexOf(searchValues.freetext1), true);
		}

		if (searchConfig.ratingCountFilter != null) {
			ratingCountSpinner.setSelection(ratingCountListener.indexOf(searchValues.freetext2), true);
		}

		if (searchConfig.recommendationFilter != null) {
			recommendationSpinner.setSelection(recommendationListener.indexOf(searchValues.freetext3), true);
		}

		// The provider and transfer spinners exist for every engine, so unlike the rating,
		// recommendation and room type spinners they need no null check.
		providerSpinner.setSelection(providerListener.indexOf(searchValues.veranstalter), true);

        if (searchConfig.roomTypeFilter != null) {
            roomTypeSpinner.setSelection(roomTypeListener.indexOf(searchValues.zimmerart), true);
        }

		transferSpinner.setSelection(transferListener.indexOf(searchValues.transfer), true);

		// 0 means no price bound and shows as an empty field, which matches okClick turning an
		// empty field back into 0.
		if (searchValues.preisVon == 0)
			priceFromEdit.setText("");
		else
			priceFromEdit.setText(String.valueOf(searchValues.preisVon));

		if (searchValues.preisBis == 0)
			priceToEdit.setText("");
		else
			priceToEdit.setText(String.valueOf(searchValues.preisBis));

		// A blank or whitespace-only name clears the field; any other name is shown untrimmed.
		if (searchValues.hotelname.trim().equals(""))
			hotelNameEdit.setText("");
		else // noinspection all
			hotelNameEdit.setText(searchValues.hotelname);

		// Both boxes are cleared instead of being read from searchValues. Unchecking own arrival
		// runs OwnArrivalListener when the box was checked, which sets darstellung to "2" and
		// shows the airport and transfer rows again.
		directFlightCheck.setChecked(false);
		ownArrivalCheck.setChecked(false);
		beachCheck.setChecked(searchValues.direkteStrandlage);
		beachNearCheck.setChecked(searchValues.strandnah);
		kidsCheck.setChecked(searchValues.kinderfreundlich);
		wellnessCheck.setChecked(searchValues.wellness);
		fitnessCheck.setChecked(searchValues.fitness);
		tennisCheck.setChecked(searchValues.tennis);
		poolCheck.setChecked(searchValues.pool);
		saunaCheck.setChecked(searchValues.sauna);
		adultsOnlyCheck.setChecked(searchValues.adultsonly);
		golfCheck.setChecked(searchValues.golf);
		slideCheck.setChecked(searchValues.slide);
		freeWlanCheck.setChecked(searchValues.freewlan);
		indoorPoolCheck.setChecked(searchValues.indoorpool);
		divingCheck.setChecked(searchValues.diving);
		sportCheck.setChecked(searchValues.sportangebot);
		sandyBeachCheck.setChecked(searchValues.sandybeach);
		stornoCheck.setChecked(searchValues.guenstStorno);
		umbuchCheck.setChecked(searchValues.guenstUmbuch);
		meerblickCheck.setChecked(searchValues.meerblick);

		// Keeps currentUrl in line with the reset form even if okClick is never called.
		searchValues.currentUrl = searchConfig.buildQuery(searchValues);

		// Confirms the reset to the user with a short toast.
		Toast.makeText(getContext(), getString(R.string.form_resetted), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the date dialog: item 2 starts it on the stored departure date, any other item on the
	 * stored return date.
	 */
	private void showDatePicker(int item, String tag) {
		DatePickerFragment df = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("dialogId", item);
		// The arguments bundle carries the id and the start date, so the dialog fragment can
		// rebuild itself after recreation.
		args.putInt("day", item == 2 ? searchValues.hinflugDay : searchValues.rueckflugDay);
		args.putInt("month", item == 2 ? searchValues.hinflugMonth : searchValues.rueckflugMonth);
		args.putInt("year", item == 2 ? searchValues.hinflugYear : searchValues.rueckflugYear);
		df.setArguments(args);
		// The picked date does not come back under this tag. DatePickerFragment finds this
		// fragment by the tag "FRAG_SEARCH" in the same parent fragment manager.
		df.show(getParentFragmentManager(), tag);
	}

	/**
	 * Writes the locale's date format on the first line and the long weekday name on the second.
	 * month is zero-based as Calendar.set expects, so month 0 is January; Calendar.getInstance
	 * keeps the current time of day, which changes neither the date nor the weekday.
	 */
	@SuppressLint("SetTextI18n")
	private void updateDateLabel(TextView label, int day, int month, int year) {
		final Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		String dateStr = DateFormat.getDateFormat(label.getContext()).format(cal.getTime());
		String dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		label.setText(dateStr + "\n" + dayName);
	}

	private String getDestinationLabel() {
		// "3" (own arrival) looks the destination up in destinationField, and every other value uses
		// topDestinationField.
		DestinationOptions targetField = searchValues.darstellung.equals("3")
				? searchConfig.destinationField
				: searchConfig.topDestinationField;
		// findIndex looks up the pair of reiseziel and region in the chosen field, and the label
		// at that index is shown.
		int index = targetField.findIndex(searchValues.reiseziel, searchValues.region);
		return targetField.getLabel(index);
	}

	/**
	 * Restores state before building the view. A fresh start reads searchValues from the
	 * activity's intent, and a recreation reads it from the saved bundle. Both paths create
	 * searchConfig from engineCategory before buildView, which needs searchValues and
	 * searchConfig.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final Activity activity = getActivity();
		if (activity == null)
			throw new AssertionError();

		// get the Activity's Intent to update it with current engine values
		launchIntent = activity.getIntent();

		// No saved bundle means a first start, so the launch intent is the source of the values.
		if (savedInstanceState == null) {
			// engine values passed by intent as byte-array
			if (launchIntent.hasExtra(KEY_ENGINE_VALUES)) {
				// The values arrive serialized as bytes; a null from fromByteArray stops here with
				// an AssertionError.
				searchValues = EngineValues.fromByteArray(launchIntent.getByteArrayExtra(KEY_ENGINE_VALUES));
				if (searchValues == null)
					throw new AssertionError("TravelSearchFragment.onCreateView(1): currValues == null");
			} else {
				Logger.logError("Pauschal", "TravelSearchFragment(savedInstanceState == null): no engine values set in intent - should not happen");
				// Without values in the intent, a new EngineValues is built from the context and
				// the error log marks the case as unexpected.
				searchValues = new EngineValues(getContext(), "TravelSearchFragment", true, 4);
			}

			// On a fresh start the multi-select caches begin as the current airport and provider
			// values.
			airportSelection = searchValues.flughafen;
			providerSelection = searchValues.veranstalter;
			fromCustomTab = launchIntent.getBooleanExtra(KEY_IN_CUSTOM_TAB, false);
			searchConfig = EngineFactory.create(searchValues.engineCategory);

			// For a custom-tab start the intent's data URL and searchValues go to applyUrl before
			// buildView reads the values, so whatever applyUrl sets shows up in the form.
			if (fromCustomTab) {
				Analytics.getInstance().logSelectContent("ui_action", "show_search");
				String targetUrl = launchIntent.getDataString();
				if (targetUrl != null)
					searchConfig.applyUrl(targetUrl, searchValues);
			}
		} else {
			// A recreated fragment must have saved values; onSaveInstanceState always writes them
			// under this key.
			if (!savedInstanceState.containsKey(KEY_ENGINE_VALUES))
				throw new AssertionError("TravelSearch(savedInstanceState != null): no engine values set in intent");

			// restore Activity-objects and status
			searchValues = EngineValues.fromByteArray(savedInstanceState.getByteArray(KEY_ENGINE_VALUES));
			if (searchValues == null)
				throw new AssertionError("TravelSearchFragment.onCreateView(2): currValues == null");

			// Puts the restored values back into the activity's intent when it lacks them, so
			// later reads of launchIntent under KEY_ENGINE_VALUES find them.
			if (!launchIntent.hasExtra(KEY_ENGINE_VALUES)) {
				launchIntent.putExtra(KEY_ENGINE_VALUES, searchValues.toByteArray());
				Logger.logInfo("Pauschal", "TravelSearchFragment: Filling Intent with restored currValues - should not happen");
			}

			// The caches come from the bundle and not from searchValues, so a dialog choice
			// confirmed before recreation is kept.
			airportSelection = savedInstanceState.getString(KEY_TEMP_FLUG);
			providerSelection = savedInstanceState.getString(KEY_TEMP_VERANSTALTER);
			fromCustomTab = savedInstanceState.getBoolean(KEY_IN_CUSTOM_TAB, false);
			searchConfig = EngineFactory.create(searchValues.engineCategory);
		}

		// buildView must run after searchValues and searchConfig are set, because every control
		// reads them while it is wired.
		View form = buildView(inflater, container);

		return form;
	}

	private void onResetClicked(final View v) {
		resetForm();
	}

	/**
	 * A Spinner reports no selection event when the same position is set again. So when position 1
	 * is already selected the dialog is opened directly; otherwise moving to position 1 lets
	 * AirportListener handle that entry, which opens the dialog when its code contains MULTI.
	 */
	private void onAirportClicked(final View v) {
		if (airportSpinner.getSelectedItemPosition() == 1)
			openAirportDialog();
		else
			airportSpinner.setSelection(1);
	}

	private void onDestinationClicked(final View v) {
		openDestinationChooser();
	}

	private void onDestinationLabelClicked(final View v) {
		openDestinationChooser();
	}

	/**
	 * 2 and 3 are the dialog ids that showDatePicker and DatePickerFragment branch on, and 3
	 * selects the return date.
	 */
	private void onDepartureClicked(final View v) {
		showDatePicker(2, "date_hinflug");
	}

	private void onReturnClicked(final View v) {
		showDatePicker(3, "date_rueckflug");
	}

	/**
	 * Same pattern as onAirportClicked, for the provider spinner and ProviderListener.
	 */
	private void onProviderButtonClicked(final View v) {
		if (providerSpinner.getSelectedItemPosition() == 1)
			openProviderDialog();
		else
			providerSpinner.setSelection(1);
	}

	/**
	 * Keeps maxStoppsFlug in line with the box while the form is open; okClick derives it once
	 * more from the box state.
	 */
	private class DirectFlightListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 0 asks for direct flights only, and -1 lifts the limit.
			searchValues.maxStoppsFlug = isChecked ? 0 : -1;
		}
	}

	/**
	 * Switches between package ("2") and own arrival ("3") and hides the airport and transfer rows
	 * for own arrival.
	 */
	private class OwnArrivalListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// darstellung changes at once, so getDestinationLabel uses destinationField while "3"
			// is set.
			searchValues.darstellung = isChecked ? "3" : "2";
			// The same visibility goes to both views, so the airport block and the transfer row
			// are always hidden or shown together.
			int visibility = isChecked ? View.GONE : View.VISIBLE;
			ownArrivalLayout.setVisibility(visibility);
			ownArrivalRow.setVisibility(visibility);
		}
	}

	/**
	 * First child age: indexOf maps a stored code to a position in childAgeField and
	 * onItemSelected maps a position back. Both must use the field that buildView took the labels
	 * from, or positions and codes drift apart.
	 */
	private class FirstChildListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Used by buildView and resetForm to preselect the spinner.
		 */
		int indexOf(String code) {
			return searchConfig.childAgeField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Every selection, including the one buildView or resetForm triggers, overwrites
			// kind1.
			searchValues.kind1 = searchConfig.childAgeField.getCode(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Second child age, the same pattern over secondChildAgeField, writing kind2.
	 */
	private class SecondChildListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.secondChildAgeField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			searchValues.kind2 = searchConfig.secondChildAgeField.getCode(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Third child age, the same pattern over thirdChildAgeField, writing kind3.
	 */
	private class ThirdChildListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.thirdChildAgeField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			searchValues.kind3 = searchConfig.thirdChildAgeField.getCode(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Provider spinner over operatorFilter: indexOf and toQueryParam convert between a query value
	 * and a spinner position.
	 */
	private class ProviderListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.operatorFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The code is the query form of the entry, such as the provider value that later goes
			// into the URL.
			String code = searchConfig.operatorFilter.toQueryParam(position);
			// A MULTI entry never becomes the provider value itself. searchValues.veranstalter stays
			// unchanged until the dialog result arrives.
			if (code.contains("MULTI")) {
				openProviderDialog();
			} else {
				searchValues.veranstalter = code;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Airport spinner over airportFilter, working like ProviderListener: a MULTI entry opens the
	 * airport dialog and leaves flughafen unchanged until the result arrives.
	 */
	private class AirportListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.airportFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// onActivityResult later moves the spinner back or to the chosen single airport.
			String code = searchConfig.airportFilter.toQueryParam(position);
			if (code.contains("MULTI")) {
				openAirportDialog();
			} else {
				searchValues.flughafen = code;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Maps between stars codes and the rating bar, shifted by one.
	 */
	private class StarRatingListener implements RatingBar.OnRatingBarChangeListener {

		/**
		 * Index 0 gives rating 1 and any other index idx gives idx + 1, so index 3 gives rating 4.
		 */
		float indexOf(String code) {
			int idx = searchConfig.starsField.indexOfCode(code);
			return idx == 0 ? 1 : idx + 1;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// The rating is rounded first: 2.6 becomes 3, which stores the code at index 2.
			// Ratings 0 and 1 both store the code at index 0, so the round trip from code to
			// rating to code keeps the same index.
			int iRating = Math.round(rating);
			if (iRating == 0 || iRating == 1)
				searchValues.kategorie = searchConfig.starsField.getCode(0);
			else
				searchValues.kategorie = searchConfig.starsField.getCode(iRating - 1);
		}
	}

	/**
	 * Travel duration: the same code-to-position pattern over durationField, writing reisedauer.
	 */
	private class DurationListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.durationField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			searchValues.reisedauer = searchConfig.durationField.getCode(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Adult count: the same pattern over personsField, writing erwachsene.
	 */
	private class AdultsListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.personsField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			searchValues.erwachsene = searchConfig.personsField.getCode(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Created only when startIndex is not 3. Positions and query values both come from
	 * boardFilter, the list the spinner was filled from.
	 */
	private class MealTypeListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.boardFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.boardFilter.toQueryParam(position);
			searchValues.verpflegung = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Created only when startIndex is 3, where the spinner lists R.array.verpflegung_array.
	 * Positions 1 to 12 map to fixed "&vpc=" query strings, so the order of that array must match
	 * these cases.
	 */
	private class BoardTypeListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Reverses onItemSelected. "&vpc=HP,H+" also gives 6, but selecting 6 stores "&vpc=HP", so
		 * a stored "&vpc=HP,H+" becomes "&vpc=HP" once the spinner reports its position. Unknown
		 * strings give position 0.
		 */
		int indexOf(String value) {
			switch (value) {
				case "&vpc=OV": return 1;// kein
				case "&vpc=UF": return 2;// frühstück
				case "&vpc=HP,H+,VP,V+,A-,AI,A+": return 3;// halbpension oder mehr
				case "&vpc=VP,V+,A-,AI,A+": return 4;// vollpension+, all inclusive, softall inclusive
				case "&vpc=A-,AI,A+": return 5;// all inclusive, softall inclusive
				case "&vpc=HP":
				case "&vpc=HP,H+": return 6;// halbpension
				case "&vpc=H+": return 7;// halbpension plus
				case "&vpc=VP": return 8;// vollpension
				case "&vpc=V+": return 9;// vollpension plus
				case "&vpc=A-": return 10;// soft-all-inclusive
				case "&vpc=AI": return 11;// all inclusive
				case "&vpc=A+": return 12;// all inclusive plus
				default: return 0;
			}
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position is taken as the index into the resource array, counted from 0.
			switch (position) {
				case 1: searchValues.verpflegung = "&vpc=OV"; break;// kein
				case 2: searchValues.verpflegung = "&vpc=UF"; break;// frühstück
				case 3: searchValues.verpflegung = "&vpc=HP,H+,VP,V+,A-,AI,A+"; break;// halbpension oder mehr
				case 4: searchValues.verpflegung = "&vpc=VP,V+,A-,AI,A+"; break;// vollpension+, all inclusive, softall inclusive
				case 5: searchValues.verpflegung = "&vpc=A-,AI,A+"; break;// all inclusive, softall inclusive
				case 6: searchValues.verpflegung = "&vpc=HP"; break;// halbpension
				case 7: searchValues.verpflegung = "&vpc=H+"; break;// halbpension plus
				case 8: searchValues.verpflegung = "&vpc=VP"; break;// vollpension
				case 9: searchValues.verpflegung = "&vpc=V+"; break;// vollpension plus
				case 10: searchValues.verpflegung = "&vpc=A-"; break;// soft-all-inclusive
				case 11: searchValues.verpflegung = "&vpc=AI"; break;// all inclusive
				case 12: searchValues.verpflegung = "&vpc=A+"; break;// all inclusive plus
				// Position 0 and any position beyond 12 store the parameter with an empty list.
				default: searchValues.verpflegung = "&vpc="; break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Rating filter: stores its query value in freetext1. It is created only when ratingFilter
	 * exists.
	 */
	private class RatingListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.ratingFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.ratingFilter.toQueryParam(position);
			searchValues.freetext1 = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Rating count filter: stores its query value in freetext2, created only when
	 * ratingCountFilter exists.
	 */
	private class RatingCountListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.ratingCountFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.ratingCountFilter.toQueryParam(position);
			searchValues.freetext2 = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Recommendation filter: stores its query value in freetext3, created only when
	 * recommendationFilter exists.
	 */
	private class RecommendationListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.recommendationFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.recommendationFilter.toQueryParam(position);
			searchValues.freetext3 = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Room type filter: stores its query value in zimmerart, created only when roomTypeFilter
	 * exists.
	 */
	private class RoomTypeListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.roomTypeFilter.indexOfQuery(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.roomTypeFilter.toQueryParam(position);
			searchValues.zimmerart = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Transfer: uses codes from transferField, not query values, and exists for every engine.
	 */
	private class TransferSpinnerListener implements AdapterView.OnItemSelectedListener {

		int indexOf(String code) {
			return searchConfig.transferField.indexOfCode(code);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code = searchConfig.transferField.getCode(position);
			searchValues.transfer = code;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Inflates the layout and wires each control in the same order: an adapter over the builder's
	 * labels, the listener, then the selection from searchValues. The reset button, hotel-name row
	 * and destination views come from rootView, the rest from the inner form view, and rootView is
	 * what gets returned.
	 */
	private View buildView(LayoutInflater inflater, ViewGroup container) {

		// The view is not attached here; the fragment framework adds the returned view to
		// container.
		View rootView = inflater.inflate(R.layout.fragment_pauschalreisen, container, false);
		View form = rootView.findViewById(R.id.outerLayout_Search);

		hotelSearchLayout = rootView.findViewById(R.id.layoutSearchHotelname);

		// The reset button may be missing from the layout, so it is wired only if found.
		Button fbResetSearch = rootView.findViewById(R.id.btnResetSearch);
		if (fbResetSearch != null)
			fbResetSearch.setOnClickListener(v -> onResetClicked(v));

		// Every ArrayAdapter below needs a context, so a detached fragment fails here.
		if (getContext() == null)
			throw new AssertionError();

		// Made visible here, but OwnArrivalListener may hide it again when the own-arrival box is
		// restored below.
		ownArrivalRow = form.findViewById(R.id.transfer_tableRow);
		ownArrivalRow.setVisibility(View.VISIBLE);
		ArrayAdapter<String> adapterTransfer = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.transferField.getLabels());
		transferSpinner = form.findViewById(R.id.transfer_spinner);
		adapterTransfer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transferSpinner.setAdapter(adapterTransfer);
		transferListener = new TransferSpinnerListener();
		transferSpinner.setOnItemSelectedListener(transferListener);
		// The transfer listener is attached first, so a changed selection here writes the transfer
		// code back.
		transferSpinner.setSelection(transferListener.indexOf(searchValues.transfer), true);

		// The airport adapter lists the labels of airportFilter, in the same order indexOf and
		// toQueryParam use.
		ArrayAdapter<String> adapterAirport = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.airportFilter.getLabels());
		ownArrivalLayout = form.findViewById(R.id.rel_layout_flughafen);

		ImageButton fbAirport = form.findViewById(R.id.button_airport_multisel);

		airportSpinner = form.findViewById(R.id.flughafen_spinner);
		adapterAirport.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		airportSpinner.setAdapter(adapterAirport);
		airportListener = new AirportListener();
		// The selection is set before AirportListener is attached, the reverse of most spinners
		// here. The listener opens the multi-select dialog for a MULTI code, so keep this in mind
		// when moving these lines.
		airportSpinner.setSelection(airportListener.indexOf(searchValues.flughafen), true);
		airportSpinner.setOnItemSelectedListener(airportListener);

		fbAirport.setOnClickListener(v -> onAirportClicked(v));

		directFlightCheck = form.findViewById(R.id.checkDirektflug);
		// Set before the listener is attached, so restoring the box does not write maxStoppsFlug.
		directFlightCheck.setChecked(searchValues.hasNoStops());
		directFlightCheck.setOnCheckedChangeListener(new DirectFlightListener());

		ownArrivalCheck = form.findViewById(R.id.checkEigeneAnreise);
		// Here the listener is attached before setChecked, so a change of state runs
		// OwnArrivalListener, which for darstellung "3" hides the airport and transfer rows.
		ownArrivalCheck.setOnCheckedChangeListener(new OwnArrivalListener());
		ownArrivalCheck.setChecked(searchValues.darstellung.equals("3"));

		// The destination label comes from rootView and is filled only if the layout has it.
		destinationDisplay = rootView.findViewById(R.id.reiseziel_display);
		if (destinationDisplay != null)
			destinationDisplay.setText(getDestinationLabel());

		ImageButton fbDestination = rootView.findViewById(R.id.button_reiseziel);
		if (fbDestination != null) fbDestination.setOnClickListener(v -> onDestinationClicked(v));

		// Same id as destinationDisplay, so tapping the label itself also opens the destination
		// chooser.
		TextView txtDestination = rootView.findViewById(R.id.reiseziel_display);
		if (txtDestination != null) txtDestination.setOnClickListener(v -> onDestinationLabelClicked(v));

		// Runs after the destination label, from the same reiseziel and region values.
		updateHotelSearchVisibility();

		departureDisplay = form.findViewById(R.id.hinflug_dateDisplay);
		ImageButton fbDeparture = form.findViewById(R.id.hinflug_pickDate);
		returnDisplay = form.findViewById(R.id.rueckflug_dateDisplay);
		ImageButton fbReturn = form.findViewById(R.id.rueckflug_pickDate);

		fbDeparture.setOnClickListener(v -> onDepartureClicked(v));
		fbReturn.setOnClickListener(v -> onReturnClicked(v));

		updateDateLabel(departureDisplay, searchValues.hinflugDay, searchValues.hinflugMonth, searchValues.hinflugYear);
		updateDateLabel(returnDisplay, searchValues.rueckflugDay, searchValues.rueckflugMonth, searchValues.rueckflugYear);

		if (getContext() == null)
			throw new AssertionError();

		// From here on each spinner gets its listener before its selection, so a changed selection
		// writes its code back into searchValues.
		ArrayAdapter<String> adapterDuration = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.durationField.getLabels());
		durationSpinner = form.findViewById(R.id.reisedauer_spinner);
		adapterDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		durationSpinner.setAdapter(adapterDuration);
		durationListener = new DurationListener();
		durationSpinner.setOnItemSelectedListener(durationListener);
		// indexOf maps the stored code to the list that the adapter above was filled from.
		durationSpinner.setSelection(durationListener.indexOf(searchValues.reisedauer), true);

		ArrayAdapter<String> adapterAdults = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.personsField.getLabels());
		adultsSpinner = form.findViewById(R.id.erwachsene_spinner);
		adapterAdults.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adultsSpinner.setAdapter(adapterAdults);
		adultsListener = new AdultsListener();
		adultsSpinner.setOnItemSelectedListener(adultsListener);
		adultsSpinner.setSelection(adultsListener.indexOf(searchValues.erwachsene), true);

		ArrayAdapter<String> adapterFirstChild = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.childAgeField.getLabels());
		firstChildSpinner = form.findViewById(R.id.erstesKind_spinner);
		adapterFirstChild.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		firstChildSpinner.setAdapter(adapterFirstChild);
		firstChildListener = new FirstChildListener();
		firstChildSpinner.setOnItemSelectedListener(firstChildListener);
		firstChildSpinner.setSelection(firstChildListener.indexOf(searchValues.kind1), true);

		ArrayAdapter<String> adapterSecondChild = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.secondChildAgeField.getLabels());
		secondChildSpinner = form.findViewById(R.id.zweitesKind_spinner);
		adapterSecondChild.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		secondChildSpinner.setAdapter(adapterSecondChild);
		secondChildListener = new SecondChildListener();
		secondChildSpinner.setOnItemSelectedListener(secondChildListener);
		secondChildSpinner.setSelection(secondChildListener.indexOf(searchValues.kind2), true);

		ArrayAdapter<String> adapterThirdChild = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.thirdChildAgeField.getLabels());
		thirdChildSpinner = form.findViewById(R.id.drittesKind_spinner);
		adapterThirdChild.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		thirdChildSpinner.setAdapter(adapterThirdChild);
		thirdChildListener = new ThirdChildListener();
		thirdChildSpinner.setOnItemSelectedListener(thirdChildListener);
		thirdChildSpinner.setSelection(thirdChildListener.indexOf(searchValues.kind3), true);

		// The listener is attached first, so if setRating changes the bar, onRatingChanged writes
		// the code for the shown rating back into kategorie.
		starRatingBar = form.findViewById(R.id.kategorie_ratingBar);
		starRatingListener = new StarRatingListener();
		starRatingBar.setOnRatingBarChangeListener(starRatingListener);
		starRatingBar.setRating(starRatingListener.indexOf(searchValues.kategorie));

		// engine type 3 uses the fixed board list from the resources
		if (searchConfig.startIndex == 3) {

			// Labels come from R.array.verpflegung_array, whose order BoardTypeListener's position
			// cases follow.
			ArrayAdapter<CharSequence> adapterBoardType = ArrayAdapter.createFromResource(getContext(), R.array.verpflegung_array, android.R.layout.simple_spinner_item);
			boardSpinner = form.findViewById(R.id.verpflegung_spinner);
			adapterBoardType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			boardSpinner.setAdapter(adapterBoardType);
			boardListener = new BoardTypeListener();
			boardSpinner.setOnItemSelectedListener(boardListener);
			// Position from the fixed string switch in BoardTypeListener.indexOf; an unknown value
			// selects position 0.
			boardSpinner.setSelection(boardListener.indexOf(searchValues.verpflegung), true);

		} else {
			// Labels come from boardFilter, the list MealTypeListener converts against.
			ArrayAdapter<String> adapterMealType = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.boardFilter.getLabels());
			boardSpinner = form.findViewById(R.id.verpflegung_spinner);
			adapterMealType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			boardSpinner.setAdapter(adapterMealType);
			mealListener = new MealTypeListener();
			boardSpinner.setOnItemSelectedListener(mealListener);
			boardSpinner.setSelection(mealListener.indexOf(searchValues.verpflegung), true);
		}

		// An optional row is made visible only when the engine has that filter; otherwise the row
		// keeps its layout visibility and the spinner field stays null.
		if (searchConfig.ratingFilter != null) {
			form.findViewById(R.id.bewertung_tableRow).setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapterRatingType = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.ratingFilter.getLabels());
			ratingSpinner = form.findViewById(R.id.bewertung_spinner);
			adapterRatingType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ratingSpinner.setAdapter(adapterRatingType);
			ratingListener = new RatingListener();
			ratingSpinner.setOnItemSelectedListener(ratingListener);
			ratingSpinner.setSelection(ratingListener.indexOf(searchValues.freetext1), true);
		}

		if (searchConfig.ratingCountFilter != null) {
			form.findViewById(R.id.bewertungAnz_tableRow).setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapterRatingCount = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.ratingCountFilter.getLabels());
			ratingCountSpinner = form.findViewById(R.id.bewertungAnz_spinner);
			adapterRatingCount.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ratingCountSpinner.setAdapter(adapterRatingCount);
			ratingCountListener = new RatingCountListener();
			ratingCountSpinner.setOnItemSelectedListener(ratingCountListener);
			ratingCountSpinner.setSelection(ratingCountListener.indexOf(searchValues.freetext2), true);
		}

		if (searchConfig.recommendationFilter != null) {
			form.findViewById(R.id.empfehlung_tableRow).setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapterRecommendation = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.recommendationFilter.getLabels());
			recommendationSpinner = form.findViewById(R.id.empfehlung_spinner);
			adapterRecommendation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			recommendationSpinner.setAdapter(adapterRecommendation);
			recommendationListener = new RecommendationListener();
			recommendationSpinner.setOnItemSelectedListener(recommendationListener);
			recommendationSpinner.setSelection(recommendationListener.indexOf(searchValues.freetext3), true);
		}

		// Provider spinner over operatorFilter labels.
		ArrayAdapter<String> adapterProvider = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.operatorFilter.getLabels());
		providerSpinner = form.findViewById(R.id.veranstalter_spinner);
		adapterProvider.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		providerSpinner.setAdapter(adapterProvider);
		providerListener = new ProviderListener();
		// As with the airport spinner, the selection is set before ProviderListener is attached,
		// and that listener opens the provider dialog for a MULTI code.
		providerSpinner.setSelection(providerListener.indexOf(searchValues.veranstalter), true);
		providerSpinner.setOnItemSelectedListener(providerListener);

		if (searchConfig.roomTypeFilter != null) {
			form.findViewById(R.id.zimmerart_tableRow).setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapterRoomType = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, searchConfig.roomTypeFilter.getLabels());
			roomTypeSpinner = form.findViewById(R.id.zimmerart_spinner);
			adapterRoomType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			roomTypeSpinner.setAdapter(adapterRoomType);
			roomTypeListener = new RoomTypeListener();
			roomTypeSpinner.setOnItemSelectedListener(roomTypeListener);
			roomTypeSpinner.setSelection(roomTypeListener.indexOf(searchValues.zimmerart), true);
		}

		// Button that selects the multi-select entry or opens the provider dialog, see
		// onProviderButtonClicked.
		ImageButton fbProvider = form.findViewById(R.id.button_veranstalter_multisel);
		fbProvider.setOnClickListener(v -> onProviderButtonClicked(v));

		priceFromEdit = form.findViewById(R.id.editPreisVon);
		if (searchValues.preisVon == 0)
			priceFromEdit.setText("");
		else
			priceFromEdit.setText(String.valueOf(searchValues.preisVon));

		priceToEdit = form.findViewById(R.id.editPreisBis);
		if (searchValues.preisBis == 0)
			priceToEdit.setText("");
		else
			priceToEdit.setText(String.valueOf(searchValues.preisBis));

		// With appendDefault the price-from block is hidden, while okClick still reads
		// priceFromEdit.
		if (searchConfig.appendDefault) {
			View preisVonLayout = form.findViewById(R.id.LayoutPreisVon);
			if (preisVonLayout != null)
				preisVonLayout.setVisibility(View.GONE);
		}

		hotelNameEdit = form.findViewById(R.id.editHotelname);
		// A blank or whitespace-only name gives an empty field, otherwise the stored name is
		// shown.
		if (searchValues.hotelname.trim().equals(""))
			hotelNameEdit.setText("");
		else // noinspection all
			hotelNameEdit.setText(searchValues.hotelname);

		// The feature check boxes have no listeners: their state reaches searchValues only in
		// okClick, and resetForm sets them from it.
		beachCheck = form.findViewById(R.id.checkDirekteStrandlage);
		beachNearCheck = form.findViewById(R.id.checkStrandnah);
		kidsCheck = form.findViewById(R.id.checkKinderfreundlich);
		wellnessCheck = form.findViewById(R.id.checkWellness);
		fitnessCheck = form.findViewById(R.id.checkFitness);
		tennisCheck = form.findViewById(R.id.checkTennis);
		poolCheck = form.findViewById(R.id.checkPool);
		saunaCheck = form.findViewById(R.id.checkSauna);
		adultsOnlyCheck = form.findViewById(R.id.checkAdultsonly);
		golfCheck = form.findViewById(R.id.checkGolf);
		slideCheck = form.findViewById(R.id.checkSlide);
		freeWlanCheck = form.findViewById(R.id.checkFreewlan);
		indoorPoolCheck = form.findViewById(R.id.checkIndoorpool);
		divingCheck = form.findViewById(R.id.checkDiving);
		sportCheck = form.findViewById(R.id.checkSportangebot);
		sandyBeachCheck = form.findViewById(R.id.checkSandybeach);

		beachCheck.setChecked(searchValues.direkteStrandlage);
		beachNearCheck.setChecked(searchValues.strandnah);
		kidsCheck.setChecked(searchValues.kinderfreundlich);
		wellnessCheck.setChecked(searchValues.wellness);
		fitnessCheck.setChecked(searchValues.fitness);
		tennisCheck.setChecked(searchValues.tennis);
		poolCheck.setChecked(searchValues.pool);
		saunaCheck.setChecked(searchValues.sauna);
		adultsOnlyCheck.setChecked(searchValues.adultsonly);
		golfCheck.setChecked(searchValues.golf);
		slideCheck.setChecked(searchValues.slide);
		freeWlanCheck.setChecked(searchValues.freewlan);
		indoorPoolCheck.setChecked(searchValues.indoorpool);
		divingCheck.setChecked(searchValues.diving);
		sportCheck.setChecked(searchValues.sportangebot);
		sandyBeachCheck.setChecked(searchValues.sandybeach);

		// The storno and rebooking boxes follow the same rule as the feature boxes above.
		stornoCheck = form.findViewById(R.id.checkGuenstStorno);
		umbuchCheck = form.findViewById(R.id.checkGuenstUmbuch);
		stornoCheck.setChecked(searchValues.guenstStorno);
		umbuchCheck.setChecked(searchValues.guenstUmbuch);

		meerblickCheck = form.findViewById(R.id.checkMeerblick);
		meerblickCheck.setChecked(searchValues.meerblick);

		return rootView;
	}

	/**
	 * Starts the multi-select activity for airports, answered under airportRequestCode.
	 */
	private void openAirportDialog() {
		// Split on pathSlash, the same separator onActivityResult joins airport results with.
		String[] vals = searchConfig.airportFilter.splitValues(airportSelection, searchConfig.pathSlash);

		final Context context = getContext();
		if (context == null)
			throw new AssertionError();

		Intent intent = new Intent(context, AppMultiSelDialog.class);
		intent.putExtra("multiSelTitle", getResources().getString(R.string.flughafen_multisel_dialog));
		intent.putExtra("multiSelItems", searchConfig.airportFilter.getPairs());
		intent.putExtra("selectedItems", vals);
		intent.putExtra("buttonColor", ContextCompat.getColor(context, R.color.secondary_accent_color));
		intent.putExtra("buttonTextColor", ContextCompat.getColor(context, R.color.colorWhite));
		startActivityForResult(intent, airportRequestCode);

	}

	/**
	 * Opens the chooser with two tabs, the first for package trips and the second for own arrival;
	 * the answer comes under request code 0.
	 */
	private void openDestinationChooser() {
		Intent chooserIntent = new Intent(getContext(), TabbedSearchChooser.class);
		chooserIntent.putExtra("activityTitle", getString(R.string.title_activity_travel_dest_chooser));
		chooserIntent.putExtra("tabCount", 2);
		chooserIntent.putExtra("tabTitles", new int[]{R.string.dest_chooser_tab_pauschal, R.string.dest_chooser_tab_eigene_anreise});
		// darstellung "2" opens tab 1, and any other value opens tab 2.
		chooserIntent.putExtra("tabIndex", searchValues.darstellung.equals("2") ? 1 : 2);
		chooserIntent.putExtra("engineType", searchValues.engineCategory);
		startActivityForResult(chooserIntent, 0);
	}

	/**
	 * Writes exactly what the restored branch of onCreateView needs.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

		// searchValues is saved as bytes, the same form the launch intent uses.
		savedInstanceState.putByteArray(KEY_ENGINE_VALUES, searchValues.toByteArray());
		savedInstanceState.putString(KEY_TEMP_FLUG, airportSelection);
		savedInstanceState.putString(KEY_TEMP_VERANSTALTER, providerSelection);
		savedInstanceState.putBoolean(KEY_IN_CUSTOM_TAB, fromCustomTab);
	}

	/**
	 * Handles the provider dialog, the airport dialog and the destination chooser, told apart by
	 * request code; results for other codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case providerRequestCode: {
				if (resultCode == Activity.RESULT_OK) {
					// The result is an Object array whose entries are String arrays, and only the
					// first element of each entry is used.
					Object[] result = (Object[])data.getSerializableExtra("multiSelResult");

					if (result != null && result.length > 0) {
						// Joins the first elements with listSeparator: two entries starting with A
						// and B give A, the separator, then B. toQueryValue turns the joined
						// string into the provider value.
						StringBuilder sb = new StringBuilder(((String[])result[0])[0]);
						for (int i = 1; i < result.length; i++)
							sb.append(searchConfig.listSeparator).append(((String[])result[i])[0]);

						searchValues.veranstalter = searchConfig.operatorFilter.toQueryValue(sb.toString());
						// Only a single choice moves the spinner to its matching entry. With
						// several choices the spinner keeps its entry and only veranstalter holds
						// the full list.
						if (result.length == 1)
							providerSpinner.setSelection(providerListener.indexOf(searchValues.veranstalter), true);
						// The cache changes only here, so an empty result leaves the last
						// confirmed selection for the next dialog.
						providerSelection = searchValues.veranstalter;
					} else {// nothing selected: reset to the default value
						// An empty selection falls back to defaultProvider as the provider value.
						searchValues.veranstalter = searchConfig.defaultProvider;
						// The spinner follows the default value, so the form again shows a single
						// provider.
						providerSpinner.setSelection(providerListener.indexOf(searchValues.veranstalter), true);
					}

				} else if (resultCode == Activity.RESULT_CANCELED) {
					// On cancel the value stays as it was and the spinner moves to the entry
					// matching it.
					providerSpinner.setSelection(providerListener.indexOf(searchValues.veranstalter), true);
				}
			} break;
			case airportRequestCode: {
				if (resultCode == Activity.RESULT_OK) {
					Object[] result = (Object[])data.getSerializableExtra("multiSelResult");

					if (result != null && result.length > 0) {
						// Airport results are joined with pathSlash rather than listSeparator,
						// matching the split in openAirportDialog.
						StringBuilder sb = new StringBuilder(((String[])result[0])[0]);
						for (int i = 1; i < result.length; i++)
							sb.append(searchConfig.pathSlash).append(((String[])result[i])[0]);
						searchValues.flughafen = searchConfig.airportFilter.toQueryValue(sb.toString());
						// As in the provider case, airportSelection keeps the chosen value either
						// way, so the next dialog preselects it.
						if (result.length == 1)
							airportSpinner.setSelection(airportListener.indexOf(searchValues.flughafen), true);
						// Cached so that the next airport dialog preselects this choice.
						airportSelection = searchValues.flughafen;
					} else {// nothing selected: reset to the default value
						// An empty selection falls back to defaultAirport as the airport value.
						searchValues.flughafen = searchConfig.defaultAirport;
						// The spinner follows the default airport so form and value match again.
						airportSpinner.setSelection(airportListener.indexOf(searchValues.flughafen), true);
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					airportSpinner.setSelection(airportListener.indexOf(searchValues.flughafen), true);
				}
			} break;
			// Only RESULT_OK is handled, so cancelling the chooser leaves the destination as it
			// was.
			case 0: {
				if (resultCode == Activity.RESULT_OK) {
					// Missing extras fall back to tab 1 and item 0.
					int currTabIndex = data.getIntExtra("tabIndex", 1);
					int selectedItemId = data.getIntExtra("selectedItemId", 0);
					// Tab 1 reads from topDestinationField and tab 2 from destinationField, the same split
					// getDestinationLabel makes on darstellung "2" and "3".
					if (currTabIndex == 1) {// Pauschal
						searchValues.reiseziel = searchConfig.topDestinationField.getCode(selectedItemId);
						searchValues.region = searchConfig.topDestinationField.getSubCode(selectedItemId);
						// setChecked runs OwnArrivalListener on a change, so picking from tab 1
						// sets darstellung to "2" and shows the airport and transfer rows; tab 2
						// does the reverse.
						ownArrivalCheck.setChecked(false);
					} else {// Eigene Anreise
						searchValues.reiseziel = searchConfig.destinationField.getCode(selectedItemId);
						searchValues.region = searchConfig.destinationField.getSubCode(selectedItemId);
						ownArrivalCheck.setChecked(true);
					}
					// Runs after the check box update, so the label is looked up in the field that
					// matches the tab's darstellung.
					destinationDisplay.setText(getDestinationLabel());
					updateHotelSearchVisibility();
				}
			} break;
		}
	}

	/**
	 * Shows the hotel-name row when isValidCategory accepts the current destination and region,
	 * and hides it otherwise. Only a GONE row is switched to VISIBLE, so an INVISIBLE row stays as
	 * it is.
	 */
	private void updateHotelSearchVisibility() {
		boolean isValid = searchConfig.isValidCategory(searchValues.reiseziel, searchValues.region);
		if (isValid) {
			if (hotelSearchLayout.getVisibility() == View.GONE) {
				hotelSearchLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Already hidden, so nothing changes.
			if (hotelSearchLayout.getVisibility() == View.GONE) return;
			hotelSearchLayout.setVisibility(View.GONE);
		}
	}

	/**Called by the DatePicker-Fragment*/
	private void setDepartureDate(int year, int month, int day) {

		// Stores the picked departure date, relabels it, then makes sure the return date still
		// lies after it.
		searchValues.hinflugYear = year;
		searchValues.hinflugMonth	= month;
		searchValues.hinflugDay = day;

		updateDateLabel(departureDisplay, day, month, year);

		// Both are cleared first, so only the days are compared, not the time of day.
		final Calendar hinFlug = Calendar.getInstance();
		hinFlug.clear();
		hinFlug.set(searchValues.hinflugYear,searchValues.hinflugMonth,searchValues.hinflugDay);
		final Calendar rueckFlug = Calendar.getInstance();
		rueckFlug.clear();
		rueckFlug.set(searchValues.rueckflugYear,searchValues.rueckflugMonth,searchValues.rueckflugDay);

		// return date not after departure: move it 14 days past departure
		if (hinFlug.after(rueckFlug) || hinFlug.equals(rueckFlug)) {
			// This calendar is not cleared, but only year, month and day are read back, so its
			// time of day does not matter.
			final Calendar dFlug = Calendar.getInstance();
			dFlug.set(searchValues.hinflugYear,searchValues.hinflugMonth,searchValues.hinflugDay);
			// add rolls over months and years: a departure on day 25 of a 30-day month gives a
			// return on day 9 of the next month, and in the last month of the year the year goes
			// up by one.
			dFlug.add(Calendar.DATE, 14);
			searchValues.rueckflugYear = dFlug.get(Calendar.YEAR);
			searchValues.rueckflugMonth	= dFlug.get(Calendar.MONTH);
			searchValues.rueckflugDay = dFlug.get(Calendar.DAY_OF_MONTH);
			updateDateLabel(returnDisplay, searchValues.rueckflugDay, searchValues.rueckflugMonth, searchValues.rueckflugYear);
		}
	}

    /**Called by the DatePicker-Fragment*/
	private void setReturnDate(int year, int month, int day) {

		// Unlike the departure setter, this stores the return date as picked, without comparing it
		// to the departure date.
		searchValues.rueckflugYear = year;
		searchValues.rueckflugMonth	= month;
		searchValues.rueckflugDay	= day;

		updateDateLabel(returnDisplay, day, month, year);
	}

	/**
	 * Reads the form into searchValues, builds the query URL, saves and hands on the values, then
	 * finishes the activity. Text fields and check boxes reach searchValues only here, while
	 * spinners, dates and dialogs have written theirs already.
	 */
	void okClick() {

		try {
			// Empty or non-numeric text throws NumberFormatException and gives 0, meaning no
			// bound: "" gives 0 and "850" gives 850.
			searchValues.preisVon = Integer.parseInt(priceFromEdit.getText().toString());
		} catch(Exception ex) {
			searchValues.preisVon = 0;
		}

		try {
			searchValues.preisBis = Integer.parseInt(priceToEdit.getText().toString());
		} catch(Exception ex) {
			searchValues.preisBis = 0;
		}

		// Swaps reversed bounds when there is an upper bound: from 900 to 600 becomes 600 to 900,
		// while from 900 with an upper bound of 0 stays as it is.
		if(searchValues.preisVon > searchValues.preisBis && searchValues.preisBis != 0) {
			int tempPrice=searchValues.preisVon;
			searchValues.preisVon = searchValues.preisBis;
			searchValues.preisBis = tempPrice;
		}

		// The name is trimmed before storing, so a field of only spaces stores an empty name.
		searchValues.hotelname = hotelNameEdit.getText().toString().trim();

		// darstellung and maxStoppsFlug are derived again from the boxes, the same mappings their
		// listeners use.
		searchValues.darstellung = ownArrivalCheck.isChecked() ? "3" : "2";
		searchValues.maxStoppsFlug = directFlightCheck.isChecked() ? 0 : -1;
		searchValues.direkteStrandlage = beachCheck.isChecked();
		searchValues.strandnah = beachNearCheck.isChecked();
		searchValues.kinderfreundlich = kidsCheck.isChecked();
		searchValues.wellness = wellnessCheck.isChecked();
		searchValues.fitness = fitnessCheck.isChecked();
		searchValues.tennis = tennisCheck.isChecked();
		searchValues.pool = poolCheck.isChecked();
		searchValues.sauna = saunaCheck.isChecked();
		searchValues.adultsonly = adultsOnlyCheck.isChecked();
		searchValues.golf = golfCheck.isChecked();
		searchValues.slide = slideCheck.isChecked();
		searchValues.freewlan = freeWlanCheck.isChecked();
		searchValues.indoorpool = indoorPoolCheck.isChecked();
		searchValues.diving = divingCheck.isChecked();
		searchValues.sportangebot = sportCheck.isChecked();
		searchValues.sandybeach = sandyBeachCheck.isChecked();
		searchValues.guenstStorno = stornoCheck.isChecked();
		searchValues.guenstUmbuch = umbuchCheck.isChecked();

		searchValues.meerblick = meerblickCheck.isChecked();

		// Built only after every field above is set, so the URL reflects the whole form.
		searchValues.currentUrl = searchConfig.buildQuery(searchValues);

		// Only persistent values are written to preferences, using the application context.
		if (searchValues.persistent) {
			Activity activity = getActivity();
			if (activity != null)
				searchValues.saveToPreferences(activity.getApplicationContext());
		}

		// The activity's own intent carries the changed values, and the result path below returns
		// that intent.
		launchIntent.putExtra("changedEngineValues", searchValues.toByteArray());

		// log search
		try {
			// The search is logged as destination and region joined by an underscore. Errors in
			// analytics, or in logging them, are caught so they cannot stop the search from
			// finishing.
			String paramValue = searchValues.reiseziel + "_" + searchValues.region;
			Analytics.getInstance().logSelectContent("search_travel", paramValue);
		} catch (Exception ex) {
			try {
				Logger.logExceptionWithMessage(ex, "TravelSearchFragment: exception at logging search");
			} catch (Exception ignored) { }
		}

		Activity activity = getActivity();
		if (activity != null) {
			// A custom-tab start sends the values to TravelLauncher with action source 1 instead
			// of returning a result.
			if (fromCustomTab) { // send to TravelLauncher
				Intent launcherIntent = new Intent(activity.getApplicationContext(), TravelLauncher.class);
				launcherIntent.putExtra("TravelLauncher.ACTION_SOURCE", 1);
				launcherIntent.putExtra("changedEngineValues", searchValues.toByteArray());
				startActivity(launcherIntent);
			} else {
				// The caller gets launchIntent, which now holds changedEngineValues.
				activity.setResult(Activity.RESULT_OK, launchIntent);
			}
			// Both paths end the activity; without an activity only an error is logged.
			activity.finish();
		} else
			Logger.logError("Pauschal", "TravelSearchFragment.okClick: getActivity==null");
	}

	/**
	 * Dialog fragment around DatePickerDialog. It takes the dialog id and start date from its
	 * arguments and reports the picked date to the search fragment found under the tag
	 * "FRAG_SEARCH". Being static with a public no-argument constructor, the fragment framework
	 * can recreate it, and its state lives in the arguments bundle.
	 */
	public static class DatePickerFragment extends DialogFragment {

		private final DatePickerDialog.OnDateSetListener departureListener;
		private final DatePickerDialog.OnDateSetListener returnListener;

		/**
		 * Each instance builds its two listeners once, forwarding to onDepartureSet or
		 * onReturnSet.
		 */
		public DatePickerFragment() {
			departureListener = (view, year, month, day) -> onDepartureSet(view, year, month, day);
			returnListener = (view, year, month, day) -> onReturnSet(view, year, month, day);
		}

		/**
		 * Without a fragment tagged "FRAG_SEARCH" in the parent fragment manager, the picked date
		 * is dropped.
		 */
		private void onDepartureSet(DatePicker view, int year, int month, int day) {
			TravelSearchFragment searchFragment = (TravelSearchFragment) getParentFragmentManager().findFragmentByTag("FRAG_SEARCH");
			if (searchFragment != null)
				searchFragment.setDepartureDate(year, month, day);
		}

		private void onReturnSet(DatePicker view, int year, int month, int day) {
			TravelSearchFragment searchFragment = (TravelSearchFragment) getParentFragmentManager().findFragmentByTag("FRAG_SEARCH");
			if (searchFragment != null)
				searchFragment.setReturnDate(year, month, day);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// Both the activity and the arguments are required; a missing one stops with an
			// AssertionError.
			android.app.Activity activity = getActivity();
			if (activity == null)
				throw new AssertionError();

			Bundle args = getArguments();
			if (args == null)
				throw new AssertionError();

			// The fallbacks apply only to missing keys, and a missing id of -1 opens the departure
			// picker. Month counts from 0, as in Calendar.
			int item = args.getInt("dialogId", -1);
			int selectedDay = args.getInt("day", 1);
			int selectedMonth = args.getInt("month", 1);
			int selectedYear = args.getInt("year", 2000);
			// dialog 3 picks the return date, every other id the departure date
			if (item != 3)
				return new DatePickerDialog(activity, departureListener, selectedYear, selectedMonth, selectedDay);
			return new DatePickerDialog(activity, returnListener, selectedYear, selectedMonth, selectedDay);
		}
	}
}
