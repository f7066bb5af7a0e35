package de.lanrarel.climatetableslib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import common.AppUtils;
import common.MenuIds;
import app.log.LayoutResourceIds;
import app.resources.ViewIds;
import app.log.Analytics;
import app.log.InviteHelper;

/**
 * <p>
 *     Helper class which passes intent data to its fragment.
 *     The activity itself does not display anything.
 * </p>
 * <p>
 *     The contained Fragment is of the type ClimateTablesResultFragment and might be identified by the ID ViewIds.resultFragment from an XML layout LayoutResourceIds.activityClimateTablesResult.
 * </p>
 *
 */
public class ClimateTablesResultActivity extends AppCompatActivity implements ClimateTablesResultFragment.KlimatabFlagRequestListener {

	/**
	 * Helper method which is called by the sort dialog if a field or direction is selected, hence a sort is requested.
	 * @param which The index of the value chosen
	 */
	private void onSortChosen(final DialogInterface dialog, final int which) {
		// The fragment must be declared in the layout under this ID. The chosen index is passed
		// through unchanged.
		final ClimateTablesResultFragment resultFragment = (ClimateTablesResultFragment) getSupportFragmentManager().findFragmentById(ViewIds.resultFragment);
		resultFragment.sortResults(which);
	}

	/**
	 * Defaults to true unless the intent carries isKlimatabApp.
	 */
	private boolean isKlimatabApp = true;

	@Override
	public boolean isKlimatabFlag() {
		return isKlimatabApp;
	}

	/**
	 * Stores the data received and object acts as a container only.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView, because the fragment declared in the layout is created during
		// inflation and may ask for this flag.
		if(getIntent().hasExtra("isKlimatabApp")) {
			isKlimatabApp = getIntent().getBooleanExtra("isKlimatabApp", true);
		}
		setContentView(LayoutResourceIds.activityClimateTablesResult);
		// Without the climateData bundle, the fragment is left as inflated.
		final Bundle inBundle = getIntent().getBundleExtra("climateData");
		if(inBundle != null) {
			final ClimateTablesResultFragment resultFragment = (ClimateTablesResultFragment) getSupportFragmentManager().findFragmentById(ViewIds.resultFragment);
			resultFragment.showResults(inBundle);
		}
		final ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Inflates the menu into an action bars
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.climateTablesResult, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles actions for calling all buttons on the top actionbar.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		if(id == ViewIds.menuInvite) {
			final String inviteMessage = InviteHelper.createInviteText(this);
			InviteHelper.sendInvite(this, inviteMessage, "app@mail.example");
			return true;
		} else if(id == ViewIds.menuSettings) {
			DialogHelper.showSettings(this);
			return true;
		} else if(id == ViewIds.menuSort) {
			DialogHelper.showSortDialog(this, this::onSortChosen);
			final Analytics analytics = Analytics.getInstance();
			analytics.logSelectContent("ui_action", "sort_klima_results");
			return true;
		} else if(id == ViewIds.menuMore) {
			AppUtils.showMore(this);
			return true;
		} else if(id == android.R.id.home) {
			final Intent upIntent = getSupportParentActivityIntent();
			if(upIntent != null) {
				// Builds a fresh back stack when the parent is not in this task. Otherwise it
				// reuses the existing parent instance.
				if(supportShouldUpRecreateTask(upIntent)) {
					TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
				} else {
					upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					supportNavigateUpTo(upIntent);
				}
			}
			// The event counts as handled even when no parent intent is declared.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides menu items not available outside the climate tables app.
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// hide some elements in menu.
		if(!isKlimatabApp) {
			menu.findItem(ViewIds.menuSettings).setVisible(false);
			menu.findItem(ViewIds.menuMore).setVisible(false);
		}
		return true;
	}
}
