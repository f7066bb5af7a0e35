/*
 * Runs the climate search form: it restores the last control values, reads them into a
 * Destination, and either shows results in an embedded result fragment or starts
 * ClimateTablesResultActivity. Control values are saved to the "PrefsClimateTables" preferences in
 * onPause and read back in onCreate under matching keys. The isKlimatabApp intent extra sets a
 * flag that the result fragment reads through isKlimatabFlag; the same flag controls the up
 * button, the menu items shown, Play Services and invite checks, ad initialisation, and view
 * tracking in onStart and onStop. The sort menu item appears only after a search has run inside an
 * embedded result fragment.
 */
package de.lanrarel.climatetableslib;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.climate.Destination;
import app.log.Analytics;
import app.log.AppIndexing;
import app.log.InviteHelper;
import app.log.Logger;
import app.log.PlayServicesChecker;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import common.AppHelper;
import common.ArrayIds;
import common.MenuIds;
import app.resources.ViewIds;
import app.log.LayoutResourceIds;

@SuppressLint("Registered")
public class ClimateTablesSearchActivity extends AppCompatActivity
	implements ClimateTablesResultFragment.KlimatabFlagRequestListener
{
	private boolean mIsKlimatabApp;
	
	/**
	 * Set only when results are shown inline; onPrepareOptionsMenu uses it to decide whether the
	 * sort item is visible.
	 */
	private boolean mHasSearched;
	private SharedPreferences mPrefs;
    /**
     * Assigned only when mIsKlimatabApp is true, and onStart and onStop read it only under the
     * same condition.
     */
    private String mTrackingId;
    		
	public ClimateTablesSearchActivity()
	{
		mIsKlimatabApp = true;
		mHasSearched = false;
		mPrefs = null;
	}

	private void hideAdLayout()
	{
		RelativeLayout adFrame = (RelativeLayout)findViewById(ViewIds.searchAdFrame);
		if (adFrame != null)
		{
			adFrame.setVisibility(View.GONE);
		}
	}
	
	private Destination readSearchForm()
	{
		Destination data = new Destination();
		// The spinner position starts at 0 and the month starts at 1, so the first entry becomes
		// month 1.
		data.setMonth(((Spinner)findViewById(ViewIds.monthSpinner)).getSelectedItemPosition()+1);
		data.setTempMin(((SeekBar)findViewById(ViewIds.tempMinBar)).getProgress());
		data.setTempMax(((SeekBar)findViewById(ViewIds.tempMaxBar)).getProgress());
		data.setTempWater(((SeekBar)findViewById(ViewIds.tempWaterBar)).getProgress());
		data.setSunshineHours(((SeekBar)findViewById(ViewIds.sunshineBar)).getProgress());
		data.setRainDays(((SeekBar)findViewById(ViewIds.rainDaysBar)).getProgress());
		data.setFlightTime(((SeekBar)findViewById(ViewIds.flightTimeBar)).getProgress());
		
		return data;
	}
	
	private void restoreSearchState()
	{
		// A stored value of -1 or no stored value leaves the control at its layout default; any
		// value of 0 or more is applied. The keys must match those written in saveSearchState.
		int month = mPrefs.getInt("selectedMonth", -1);
		if (month > -1)
		{
			((Spinner)findViewById(ViewIds.monthSpinner)).setSelection(month);
		}
		
		int value = mPrefs.getInt("tempMin", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.tempMinBar)).setProgress(value);
		}
		
		value = mPrefs.getInt("tempMax", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.tempMaxBar)).setProgress(value);
		}
		
		value = mPrefs.getInt("tempWaterMin", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.tempWaterBar)).setProgress(value);
		}
		
		value = mPrefs.getInt("sunshineHours", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.sunshineBar)).setProgress(value);
		}
		
		value = mPrefs.getInt("rainDaysMonth", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.rainDaysBar)).setProgress(value);
		}
		
		value = mPrefs.getInt("flightTime", -1);
		if (value > -1)
		{
			((SeekBar)findViewById(ViewIds.flightTimeBar)).setProgress(value);
		}
	}

	/**
	 * which is the index of the tapped sort option and is passed to the result fragment as its
	 * sort key.
	 */
	private void onSortSelected(DialogInterface dialog, int which)
	{
		((ClimateTablesResultFragment)getSupportFragmentManager().findFragmentById(ViewIds.resultFragment)).sortResults(which);
	}

	private void setupMonthSpinner()
	{
		// Find spinner and init (fill with months)
		Spinner spinner = (Spinner)findViewById(ViewIds.monthSpinner);  
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, ArrayIds.months, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// The adapter is created before the null check, but the check still runs before the
		// spinner is used.
		if (spinner == null)
		{
			throw new AssertionError("CTSA: spinner may not be null");
		}
		
		spinner.setAdapter(adapter);
	}

	private void saveSearchState()
	{
		SharedPreferences.Editor edit = getSharedPreferences("PrefsClimateTables", MODE_PRIVATE).edit();
		
		// The raw spinner position is saved, not the month number, because restoreSearchState
		// passes it straight to setSelection.
		edit.putInt("selectedMonth", ((Spinner)findViewById(ViewIds.monthSpinner)).getSelectedItemPosition());
		edit.putInt("tempMin", ((SeekBar)findViewById(ViewIds.tempMinBar)).getProgress());
		edit.putInt("tempMax", ((SeekBar)findViewById(ViewIds.tempMaxBar)).getProgress());
		edit.putInt("tempWaterMin", ((SeekBar)findViewById(ViewIds.tempWaterBar)).getProgress());
		edit.putInt("sunshineHours", ((SeekBar)findViewById(ViewIds.sunshineBar)).getProgress());
		edit.putInt("rainDaysMonth", ((SeekBar)findViewById(ViewIds.rainDaysBar)).getProgress());
		edit.putInt("flightTime", ((SeekBar)findViewById(ViewIds.flightTimeBar)).getProgress());
		
		// apply writes in the background, so onPause does not wait for the disk.
		edit.apply();
	}
	
	@Override
	public boolean isKlimatabFlag()
	{
		return mIsKlimatabApp;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 10000 are handled here: RESULT_OK logs an analytics event,
        // and any other result code is logged as a failed invite.
        if (requestCode == 10000)
        {
            if (resultCode == RESULT_OK)
            {
            	Analytics.getInstance().logEvent("app_invite_sent", new Bundle());
            }
            else
            {
                // App invite not successfully sent
            	Logger.logInfo("ClimateTables", "CTSA: Sending app invites failed " + requestCode + " " + resultCode);
            }
        }
	}
	
	public void onBtnSearch(View v)
	{
		Bundle climateData = readSearchForm().toBundle();
		
		// Search immediately if results fragment available
		ClimateTablesResultFragment f = (ClimateTablesResultFragment)getSupportFragmentManager().findFragmentById(ViewIds.resultFragment);
		// A layout without an embedded result fragment sends the bundle and the flag to
		// ClimateTablesResultActivity; otherwise the results are shown in place.
		if (f == null)
		{
			Intent results = new Intent(this, ClimateTablesResultActivity.class);
			results.putExtra("isKlimatabApp", mIsKlimatabApp);
			results.putExtra("climateData", climateData);
			startActivity(results);
		}
		else
		{
			((ClimateTablesResultFragment)f).showResults(climateData);
			
			// Enable sorting button
			mHasSearched = true;
			// Rebuilds the menu so onPrepareOptionsMenu can now show the sort item.
			this.invalidateOptionsMenu();
		}
		
		// The searched month is logged, with -1 if the bundle has no month.
		Analytics.getInstance().logSelectContent("search_klima", String.valueOf(climateData.getInt("month", -1)));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The flag must be set before setContentView, because the embedded result fragment reads
		// it through isKlimatabFlag when its view is created.
		if (getIntent().hasExtra("isKlimatabApp"))
		{
			mIsKlimatabApp = getIntent().getBooleanExtra("isKlimatabApp", true);
		}
		
		// Display fragment with search UI
		setContentView(LayoutResourceIds.activitySearch);
		
		// The spinner needs its adapter before restoreSearchState calls setSelection, and mPrefs
		// must be assigned before that call as well.
		setupMonthSpinner();
		mPrefs = getSharedPreferences("PrefsClimateTables", MODE_PRIVATE);
		restoreSearchState();
		
		// Should we perform a search immediately?
		ClimateTablesResultFragment f = (ClimateTablesResultFragment)getSupportFragmentManager().findFragmentById(ViewIds.resultFragment);
		// With an embedded result fragment, clicking the search button programmatically runs
		// onBtnSearch with the restored values, so results appear at once.
		if (f != null)
		{
			Button btn = (Button)findViewById(ViewIds.searchButton);
			if (btn == null)
			{
				throw new AssertionError("CTSA: btn may not be null");
			}
			
			btn.performClick();
		}
		
		// Check whether this activity was started from the climate tables app
		if (getIntent().hasExtra("isKlimatabApp"))
		{
			mIsKlimatabApp = getIntent().getBooleanExtra("isKlimatabApp", true);
		}
		
		if (!mIsKlimatabApp)
		{
			// With app bar
			ActionBar ab = getSupportActionBar();
			if (ab != null)
			{
				ab.setDisplayHomeAsUpEnabled(true);
			}
		}
		
		// The search screen's ad frame is hidden in every case.
		hideAdLayout();

		if (mIsKlimatabApp)
		{
			// Check Google Play Services
			PlayServicesChecker.getInstance().checkPlayServices(this, AppHelper.getPlayServicesRequired());
			
			// Obtain tracking ID
			mTrackingId = AppHelper.getTrackingId(this);
	        
			// Check for a pending invite
			InviteHelper.checkPendingInvite(this, false, "ClimateTables");
			
			// The completion callback is empty, so nothing here waits for ad initialisation to
			// finish.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus)
				{}});
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(MenuIds.searchMenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		final int id = item.getItemId();
		
		if (id == ViewIds.menuFeedback)
		{
			InviteHelper.sendFeedback(this, InviteHelper.getFeedbackSubject(this), "app@climate-tables.example");
            return true;
		}
		
		if (id == ViewIds.menuAbout)
		{
			DialogHelper.showAboutDialog(this);
			return true;
		}
		
		if (id == ViewIds.menuSort)
		{
			DialogHelper.showSortDialog(this, (dialog, which) -> onSortSelected(dialog, which));
			Analytics.getInstance().logSelectContent("ui_action", "sort_klima_results");
            return true;
		}
		
		if (id == ViewIds.menuRate)
		{
			AppHelper.openRatingPage(this);
			return true;
		}

		// The up button closes the screen only when mIsKlimatabApp is false, which is the only
		// case where onCreate enables it; the event is consumed either way.
		if (id == android.R.id.home)
        {
        	if (!mIsKlimatabApp)
        	{
        		finish();
        	}
        	
            return true;
        }
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Store the state of the search controls to restore them
		// again on the next start
		saveSearchState();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Disable sorting option if no results are shown yet
		MenuItem sortItem = menu.findItem(ViewIds.menuSort);
		// The sort item is shown only after an inline search and while a result fragment exists.
		if (mHasSearched)
		{
			// Make visible if a result fragment is shown
			sortItem.setVisible(getSupportFragmentManager().findFragmentById(ViewIds.resultFragment) != null);
		}
		else
		{
			sortItem.setVisible(false);
		}
		
		// The About and Rate items are hidden when mIsKlimatabApp is false.
		if (!mIsKlimatabApp)
		{
			menu.findItem(ViewIds.menuAbout).setVisible(false);
			menu.findItem(ViewIds.menuRate).setVisible(false);
		}
		
		return true;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		if (mIsKlimatabApp)
		{
			// Start tracking of the current view
			AppIndexing.startView(this, mTrackingId, "http", AppHelper.getAppIndexHost());
		}
	}
	
	@Override
	public void onStop()
	{
		// Tracking is ended before super.onStop, mirroring onStart, which starts it after
		// super.onStart.
		if (mIsKlimatabApp)
		{
			// Stop tracking of the current view
			AppIndexing.endView(this, mTrackingId, "http", AppHelper.getAppIndexHost());
		}
		
		super.onStop();
	}
}
