/*
 * Shows climate tables for a set of regions passed in the launching intent, one ViewPager page per
 * region. onCreate reads the region IDs, start page, searched month and app flag from the extras
 * and resolves the region names through ClimateAdapter. The inner pager adapter then creates one
 * ClimateTableFragment per region ID. Each fragment loads monthly values and annual sunshine in an
 * AsyncTask, builds a color-coded TableLayout off the main thread and swaps it into its layout
 * when done. The shared isKlimatabApp flag decides the ad unit, which menu items are shown and
 * whether the fragment shows a travel link, and the pager position indexes both regionIds and
 * regionNames.
 */
package de.lanrarel.climatetableslib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import app.climate.ClimateAdapter;
import app.climate.Destination;
import common.AppHelper;
import common.AppUtils;
import common.ArrayIds;
import app.log.ResourceIds;
import app.log.LayoutResourceIds;
import common.MenuIds;
import app.log.StringResourceIds;
import app.resources.ViewIds;
import app.log.Analytics;
import app.log.InviteHelper;

public class ClimateTablesDetailsActivity extends AppCompatActivity {

	/**
	 * Filled in onCreate from the extras regionID0, regionID1, and so on; pager position i shows
	 * regionIds.get(i).
	 */
	private final ArrayList < Integer > regionIds = new ArrayList<>();
	/**
	 * Replaced in onCreate by the names for regionIds; its size is the page count, so it must stay
	 * parallel to regionIds.
	 */
	private ArrayList < String > regionNames = new ArrayList < >();
	/**
	 * Opened in onCreate and closed in onDestroy; serves the wiki links for the menu. Each
	 * fragment opens its own adapter for table data.
	 */
	private ClimateAdapter climateData = null;
	private ViewPager viewPager;
	private ClimateTablesPagerAdapter pagerAdapter;
	/**
	 * Stays 0 when the intent carries no searchedMonth, because Bundle.getInt falls back to 0.
	 */
	private int searchedMonth = 0;

	/**
	 * Defaults to true and is only overridden when the intent has an isKlimatabApp extra;
	 * fragments read it through their host activity.
	 */
	private boolean isKlimatabApp = true;

	/**
	 * Sets up the AdMob ad view in the ad container of the activity.
	 * The ad unit of this ad view depends on whether this is the climate tables app.
	 */
	private void setupAdBanner() {
		// The container may be missing from the layout, so both branches below check it for null.
		final LinearLayout adBannerContainer = findViewById(ViewIds.adContainer);
		if(AppHelper.isAdEnabled(isKlimatabApp)) {
			final BaseAdView adView = new AdView(this);
			final String adUnit;
			if(isKlimatabApp) {
				adUnit = "YOUR_AD_UNIT_ID_KLIMATAB";
			} else {
				adUnit = "YOUR_AD_UNIT_ID_OTHER";
			}
			adView.setAdUnitId(adUnit);
			adView.setAdSize(AdSize.BANNER);
			if(adBannerContainer != null) {
				adBannerContainer.addView(adView);
			}
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else if(adBannerContainer != null) {
			adBannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the ID of the region which might have a homepage and browses to it
	 */
	private void openWebsite() {
		// The page currently shown picks the region whose link is opened.
		final int regionId = regionIds.get(viewPager.getCurrentItem());
		// The website item is only visible when this link is non-null and non-empty, see
		// onPrepareOptionsMenu, so startsWith below runs on real text.
		String webPageUrl = climateData.getWikiLink(regionId);
		if(!webPageUrl.startsWith("http://") && !webPageUrl.startsWith("https://")) {
			webPageUrl = "https://" + webPageUrl;
		}
		final Intent webPageSpeaker = new Intent(Intent.ACTION_VIEW);
		webPageSpeaker.setData(Uri.parse(webPageUrl));
		startActivity(webPageSpeaker);
	}

	/**
	 * Starts the second app in the family which is used for travel searches.
	 * Will be opened for the currently selected region and the set month.
	 * If that app is not installed, its store page is opened instead.
	 */
	private void openTravelWizard() {
		// Outside the climate tables app a custom action intent is sent without any region or
		// month extras.
		if(!isKlimatabApp) {
			final Intent searchForHoliday = new Intent("com.example.travelwizard.action.SearchInRegionAndMonth");
			startActivity(searchForHoliday);
		} else {
			final PackageManager packageManager = getPackageManager();
			boolean travelSearchAppInstalled = false;
			String somethingWentWrong = null;
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, so
				// reaching the next line proves the app is installed.
				packageManager.getPackageInfo("com.example.travelwizard", PackageManager.GET_ACTIVITIES);
				travelSearchAppInstalled = true;
			} catch(final PackageManager.NameNotFoundException ignored) {}
			if(!travelSearchAppInstalled) {
				try {
					// If no activity can handle the store URL, the ActivityNotFoundException is
					// caught and the fallback URL is opened instead below.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getStoreUrl())));
				} catch(final ActivityNotFoundException ignored) {
					somethingWentWrong = AppUtils.getFallbackUrl();
				}
				if(somethingWentWrong != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(somethingWentWrong)));
				}
			} else {
				// The package was found installed above, so a launch intent is requested for it.
				final Intent intent = packageManager.getLaunchIntentForPackage("com.example.travelwizard");
				final Bundle bundle = new Bundle();
				bundle.putString("operation", "OPEN_REGION_FOR_MONTH");
				// The month, region ID and region name all come from the same current page, so the
				// travel app opens the region the user is looking at.
				bundle.putInt("month", searchedMonth); // this is 0 if it wasn't set properly
				bundle.putInt("regionID", regionIds.get(viewPager.getCurrentItem()));
				bundle.putString("regionName", regionNames.get(viewPager.getCurrentItem()));
				intent.putExtras(bundle);
				// NEW_TASK starts the travel app in its own task, and CLEAR_TOP drops any
				// activities above an existing instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		// Logged on every path, whether the travel app, the store or the fallback page was opened.
		final Analytics analytics = Analytics.getInstance();
		analytics.logSelectContent("ui_action", "start_travelwiz");
	}

	/**
	 * Creates actionbar, set up tabs for each region selected and creates content view.
	 * First tab to be opened, might be any of the given regionIDs.
	 */
	@Override
	protected void onCreate(final Bundle inState) {
		super.onCreate(inState);
		setContentView(LayoutResourceIds.activityClimateTablesDetails);
		final Resources resources = getResources();
		setTitle(resources.getString(StringResourceIds.climateTablesTitle));

		// Without the extra the field keeps its default of true.
		if(getIntent().hasExtra("isKlimatabApp")) {
			isKlimatabApp = getIntent().getBooleanExtra("isKlimatabApp", true);
		}

		int startIndex = 0;
		final Bundle intentData = getIntent().getExtras();
		// getExtras returns null when the intent has no extras; the defaults then stay: page 0,
		// month 0 and no regions.
		if(intentData != null) {
			startIndex = intentData.getInt("startIndex");
			searchedMonth = intentData.getInt("searchedMonth");
			// Keys are read in order until the first gap: with regionID0, regionID1 and regionID3
			// present, only the first two IDs are taken.
			for(int i = 0; intentData.containsKey("regionID" + i); ++i) {
				regionIds.add(intentData.getInt("regionID" + i));
			}
		}

		climateData = new ClimateAdapter(this);
		// The pager counts its pages from these names, so they must line up one-to-one with
		// regionIds.
		regionNames = climateData.getRegionNames(regionIds);

		// The adapter is a non-static inner class and reads regionIds and regionNames straight
		// from this activity.
		pagerAdapter = new ClimateTablesPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(ViewIds.viewPager);
		if(viewPager == null) {
			throw new AssertionError("CTDA: mViewPager may not be null");
		}
		viewPager.setAdapter(pagerAdapter);
		// Must follow setAdapter, since the page index refers to the adapter's pages.
		viewPager.setCurrentItem(startIndex);
		// The website item depends on the page, so the menu is prepared again on each page change.
		viewPager.addOnPageChangeListener(position -> invalidateOptionsMenu());

		// Runs after setContentView because it looks up the ad container in the inflated layout.
		setupAdBanner();

		final ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			// The up arrow is handled in onOptionsItemSelected by finishing this activity.
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Inflates the menu into an action bars
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(MenuIds.climateTablesDetails, menu);
		return true;
	}

	/**
	 * Frees resources allocated to the ClimateAdapter holding climate table data.
	 */
	@Override
	protected void onDestroy() {
		// Guarded because onDestroy can run even when onCreate failed before the adapter was
		// created.
		if(climateData != null) {
			climateData.close();
		}
		super.onDestroy();
	}

	/**
	 * Handles actions for calling all buttons on the top actionbar, might be the menu or the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		int id = menuItem.getItemId();
		// Each branch returns true to mark the item as consumed; unknown IDs fall through to the
		// superclass.
		if(id == ViewIds.menuInvite) {
			final String inviteMessage = InviteHelper.createInviteText(this);
			InviteHelper.sendInvite(this, inviteMessage, "app@mail.example");
			return true;
		} else if(id == ViewIds.menuSettings) {
			DialogHelper.showSettings(this);
			return true;
		} else if(id == ViewIds.menuWebsite) {
			openWebsite();
			return true;
		} else if(id == ViewIds.menuTravelWizard) {
			openTravelWizard();
			return true;
		} else if(id == ViewIds.menuMore) {
			AppUtils.showMore(this);
			return true;
		} else if(id == android.R.id.home) {
			// Up navigation just finishes this activity and returns to whichever screen started
			// it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Shows the website item only if the current region has a website
	 * and hides items not available outside the climate tables app.
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem webPage = menu.findItem(ViewIds.menuWebsite);
		// Needs at least one region ID, since the current item is looked up in regionIds. The
		// page-change listener set in onCreate calls this again whenever the page changes.
		final int regionId = regionIds.get(viewPager.getCurrentItem());
		final String webPageUrl = climateData.getWikiLink(regionId);
		// Both a null and an empty link hide the item, which keeps openWebsite from running
		// without a link.
		webPage.setVisible(webPageUrl != null && !webPageUrl.equals(""));
		// hide some elements in menu.
		if(!isKlimatabApp) {
			menu.findItem(ViewIds.menuSettings).setVisible(false);
			menu.findItem(ViewIds.menuMore).setVisible(false);
			menu.findItem(ViewIds.menuTravelWizard).setVisible(false);
		}
		return true;
	}

	/**
	 * A Fragment that displays a climate table, shown inside a ViewPager.
	 * The Fragment is based on LayoutResourceIds.fragmentClimateTable.
	 */
	public static class ClimateTableFragment extends Fragment {
		/**
		 * Read from the fragment arguments in onCreateView; set by the pager adapter's getItem.
		 */
		private int regionId;
		/**
		 * Written in doInBackground before buildTable runs on the same thread, where
		 * buildSunshineRow reads it.
		 */
		private float sunshine;
		/**
		 * Loaded in onActivityCreated before the loader starts, because buildMonthRow indexes it
		 * from the background thread.
		 */
		private String[] monthNames;
		/**
		 * Builds the whole table view tree in doInBackground and attaches it on the main thread in
		 * onPostExecute.
		 */
		private class ClimateTableLoader extends AsyncTask<Void, Void, ScrollView> {
			private final Context context;

			ClimateTableLoader(final Context context) {
				this.context = context;
			}

			/**
			 * Constructs the scroll view to display a custom climate table.
			 * @param arg0 Passthrough variable, ignored
			 * @return The populated ScrollView to be displayed or null
			 */
			@Override
			protected ScrollView doInBackground(final Void... arg0) {
				try {
					// A separate adapter per load, closed before building, so it does not share
					// the activity's adapter across threads.
					final ClimateAdapter climateAdapter = new ClimateAdapter(context);
					final ArrayList < Destination > regionClimateData = climateAdapter.getMonthlyValues(regionId);
					// Must be read before buildTable, because buildSunshineRow prints this value.
					sunshine = climateAdapter.getAnnualSunshine(regionId);
					climateAdapter.close();
					return buildTable(regionClimateData);
				} catch(final NullPointerException e) {
					return null;
				}
			}

			/**
			 * Displays a climate table, when the background job is finished.
			 * @param scrollView The ScrollView to be displayed or null, on error
			 */
			@Override
			protected void onPostExecute(final ScrollView scrollView) {
				super.onPostExecute(scrollView);
				if(scrollView != null) {
					showTable(scrollView);
				}
			}
		}

		/**
		 * Maps an integer code to one of 31 colors in bands of width one: codes below 2 share one
		 * color and codes 31 and up share another. The sequence is the temperature palette in
		 * reverse, so code 2 gets the same color as 30 to 32 degrees. Used for the rain-day cell's
		 * background.
		 */
		private int highTempColor(final int tCode) {
			String color;
			if(tCode < 2) {
				color = "#bb0000";
			} else if((tCode >= 2) && (tCode < 3)) {
				color = "#cc0000";
			} else if((tCode >= 3) && (tCode < 4)) {
				color = "#ee0000";
			} else if((tCode >= 4) && (tCode < 5)) {
				color = "#ff0000";
			} else if((tCode >= 5) && (tCode < 6)) {
				color = "#ff7700";
			} else if((tCode >= 6) && (tCode < 7)) {
				color = "#ff9900";
			} else if((tCode >= 7) && (tCode < 8)) {
				color = "#ffaa00";
			} else if((tCode >= 8) && (tCode < 9)) {
				color = "#ffbb33";
			} else if((tCode >= 9) && (tCode < 10)) {
				color = "#ffcc33";
			} else if((tCode >= 10) && (tCode < 11)) {
				color = "#ffdd33";
			} else if((tCode >= 11) && (tCode < 12)) {
				color = "#ffee33";
			} else if((tCode >= 12) && (tCode < 13)) {
				color = "#ffff33";
			} else if((tCode >= 13) && (tCode < 14)) {
				color = "#00ff00";
			} else if((tCode >= 14) && (tCode < 15)) {
				color = "#00dd00";
			} else if((tCode >= 15) && (tCode < 16)) {
				color = "#00bb00";
			} else if((tCode >= 16) && (tCode < 17)) {
				color = "#009900";
			} else if((tCode >= 17) && (tCode < 18)) {
				color = "#007700";
			} else if((tCode >= 18) && (tCode < 19)) {
				color = "#33ffff";
			} else if((tCode >= 19) && (tCode < 20)) {
				color = "#33ccff";
			} else if((tCode >= 20) && (tCode < 21)) {
				color = "#3399ff";
			} else if((tCode >= 21) && (tCode < 22)) {
				color = "#3366ff";
			} else if((tCode >= 22) && (tCode < 23)) {
				color = "#3300cc";
			} else if((tCode >= 23) && (tCode < 24)) {
				color = "#ff33ff";
			} else if((tCode >= 24) && (tCode < 25)) {
				color = "#cc33cc";
			} else if((tCode >= 25) && (tCode < 26)) {
				color = "#aa33aa";
			} else if((tCode >= 26) && (tCode < 27)) {
				color = "#773377";
			} else if((tCode >= 27) && (tCode < 28)) {
				color = "#E4E4E4";
			} else if((tCode >= 28) && (tCode < 29)) {
				color = "#CCCCCC";
			} else if((tCode >= 29) && (tCode < 30)) {
				color = "#b0b0b0";
			} else if((tCode >= 30) && (tCode < 31)) {
				color = "#888888";
			} else {
				color = "#666666";
			}
			return Color.parseColor(color);
		}

		/**
		 * Returns dark gray for codes 6 to 20 and white otherwise, e.g. 5 gives white, 20 dark
		 * gray and 21 white; used as the rain-day cell's text color.
		 */
		private int monthBackgroundColor(final int tCode) {
			int bgColor = Color.WHITE;
			if((tCode >= 6) && (tCode < 21)) {
				bgColor = Color.DKGRAY;
			}
			return bgColor;
		}

		/**
		 * Maps a temperature to 2-degree bands, each including its lower bound, except the band
		 * from -2 up to 2, which is 4 wide. Values below -28 and values of 44 or more each share
		 * one catch-all color. For example 23.5 falls in 22 to 24 and gets "#ff9900".
		 */
		private int tempBackgroundColor(final float t) {
			String color;
			if(t < -28) {
				color = "#666666"; // lower
			} else if ((t >= -28) && (t < -26)) {
				color = "#888888"; // less than -26
			} else if ((t >= -26) && (t < -24)) {
				color = "#b0b0b0"; // less than -24
			} else if ((t >= -24) && (t < -22)) {
				color = "#CCCCCC"; // less than -22
			} else if ((t >= -22) && (t < -20)) {
				color = "#E4E4E4"; // less than -20
			} else if ((t >= -20) && (t < -18)) {
				color = "#773377"; // less than -18
			} else if ((t >= -18) && (t < -16)) {
				color = "#aa33aa"; // less than -16
			} else if ((t >= -16) && (t < -14)) {
				color = "#cc33cc"; // less than -14
			} else if ((t >= -14) && (t < -12)) {
				color = "#ff33ff"; // less than -12
			} else if ((t >= -12) && (t < -10)) {
				color = "#3300cc"; // less than -10
			} else if ((t >= -10) && (t < -8)) {
				color = "#3366ff"; // less than -8
			} else if ((t >= -8) && (t < -6)) {
				color = "#3399ff"; // less than -6
			} else if ((t >= -6) && (t < -4)) {
				color = "#33ccff"; // less than -4
			} else if ((t >= -4) && (t < -2)) {
				color = "#33ffff"; // less than -2
			} else if ((t >= -2) && (t < 2)) {
				color = "#007700"; // less than  2
			} else if ((t >= 2) && (t < 4)) {
				color = "#009900"; // less than  4
			} else if ((t >= 4) && (t < 6)) {
				color = "#00bb00"; // less than  6
			} else if ((t >= 6) && (t < 8)) {
				color = "#00dd00"; // less than  8
			} else if ((t >= 8) && (t < 10)) {
				color = "#00ff00"; // less than 10
			} else if ((t >= 10) && (t < 12)) {
				color = "#ffff33"; // less than 12
			} else if ((t >= 12) && (t < 14)) {
				color = "#ffee33"; // less than 14
			} else if ((t >= 14) && (t < 16)) {
				color = "#ffdd33"; // less than 16
			} else if ((t >= 16) && (t < 18)) {
				color = "#ffcc33"; // less than 18
			} else if ((t >= 18) && (t < 20)) {
				color = "#ffbb33"; // less than 20
			} else if ((t >= 20) && (t < 22)) {
				color = "#ffaa00"; // less than 22
			} else if ((t >= 22) && (t < 24)) {
				color = "#ff9900"; // less than 24
			} else if ((t >= 24) && (t < 26)) {
				color = "#ff7700"; // less than 26
			} else if ((t >= 26) && (t < 28)) {
				color = "#ff0000"; // less than 28
			} else if ((t >= 28) && (t < 30)) {
				color = "#ee0000"; // less than 30
			} else if ((t >= 30) && (t < 32)) {
				color = "#cc0000"; // less than 32
			} else if ((t >= 32) && (t < 34)) {
				color = "#bb0000"; // less than 34
			} else if ((t >= 34) && (t < 36)) {
				color = "#aa0000"; // less than 36
			} else if ((t >= 36) && (t < 38)) {
				color = "#990000"; // less than 38
			} else if ((t >= 38) && (t < 40)) {
				color = "#880000"; // less than 40
			} else if ((t >= 40) && (t < 42)) {
				color = "#720000"; // less than 42
			} else if ((t >= 42) && (t < 44)) {
				color = "#5b0000"; // less than 44
			} else {
				color = "#420000"; // higher
			}
			return Color.parseColor(color);
		}

		private int tempTextColor(final float t) {
			int textColor = Color.DKGRAY;
			// Boundaries in practice: 24 gives white and 23.9 dark gray; -27 gives white, while
			// -26 itself stays dark gray.
			if((t >= 24) || (t < -26)) { // hotter than 24 or colder than -26 will have white text on colored background
				textColor = Color.WHITE;
			}
			return textColor;
		}

		/**
		 * The empty first cell sits under the month-name column so the sunshine layout starts in
		 * the first data column.
		 */
		private TableRow buildSunshineRow(final Context context) {
			final TableRow sunshineRow = new TableRow(context);
			final TextView startCell = new TextView(context);
			sunshineRow.addView(startCell);
			final LinearLayout sunshineLayout = new LinearLayout(context);
			sunshineLayout.setOrientation(LinearLayout.HORIZONTAL);
			sunshineRow.addView(sunshineLayout);
			final ImageView sunImg = new ImageView(context);
			sunImg.setImageResource(ResourceIds.sun);
			// Converts 32dp to pixels through the display metrics, e.g. 64px at density 2.0.
			int imageSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics()));
			sunImg.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
			sunshineLayout.addView(sunImg);
			final TextView sunshineHours = new TextView(context);
			final Resources resources = context.getResources();
			final String annualAvg = resources.getString(StringResourceIds.annualSunshine);
			// The float is concatenated as is, so 2500 hours prints as "2500.0h".
			sunshineHours.setText(annualAvg + " " + sunshine + "h");
			sunshineHours.setTextColor(Color.DKGRAY);
			sunshineHours.setGravity(Gravity.CENTER_VERTICAL);
			sunshineLayout.addView(sunshineHours);
			// The cast to LinearLayout.LayoutParams only holds because the view was already added
			// to the LinearLayout, which generated these params.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sunshineHours.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The 50dp right margin keeps the hours apart from the travel link that may follow.
			layoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
			sunshineHours.setLayoutParams(layoutParams);

			// Assumes the host is ClimateTablesDetailsActivity; any other host would fail this
			// cast.
			if(((ClimateTablesDetailsActivity)getActivity()).isKlimatabApp) {
				final ImageView travelImg = new ImageView(context);
				travelImg.setImageResource(ResourceIds.travel);
				imageSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()));
				travelImg.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
				travelImg.setClickable(true);
				// The image and the text each get a click handler, and both open the travel
				// search.
				travelImg.setOnClickListener(this::onTravelClick);
				sunshineLayout.addView(travelImg);
				final TextView travelText = new TextView(context);
				travelText.setText(context.getResources().getString(StringResourceIds.travelSearch));
				travelText.setTextColor(Color.DKGRAY);
				travelText.setGravity(Gravity.CENTER_VERTICAL);
				travelText.setClickable(true);
				travelText.setOnClickListener(this::onSunshineTravelClick);
				sunshineLayout.addView(travelText);
				layoutParams = (LinearLayout.LayoutParams) travelText.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
				travelText.setLayoutParams(layoutParams);
			}
			// The cast holds because sunshineLayout was added to the TableRow earlier, which gave
			// it TableRow params.
			TableRow.LayoutParams matchOverColumns = (TableRow.LayoutParams) sunshineLayout.getLayoutParams();
			// Spanning 5 columns covers all data columns after the empty first cell, giving the
			// table's six columns.
			matchOverColumns.span = 5;
			matchOverColumns.gravity = Gravity.CENTER;
			sunshineLayout.setLayoutParams(matchOverColumns);
			return sunshineRow;
		}

		/**
		 * Maps sunshine hours to 2-hour bands, each including its lower bound. Below 2 and 20 and
		 * up are catch-alls; 7.5 falls in 6 to 8 and gets "#00dd00".
		 */
		private int sunshineBackgroundColor(final float sh) {
			String color;
			if (sh < 2) {
				color = "#ffee33";
			} else if ((sh >= 2) && (sh < 4)) {
				color = "#ffff33";
			} else if ((sh >= 4) && (sh < 6)) {
				color = "#00ff00";
			} else if ((sh >= 6) && (sh < 8)) {
				color = "#00dd00";
			} else if ((sh >= 8) && (sh < 10)) {
				color = "#00bb00";
			} else if ((sh >= 10) && (sh < 12)) {
				color = "#009900";
			} else if ((sh >= 12) && (sh < 14)) {
				color = "#007700";
			} else if ((sh >= 14) && (sh < 16)) {
				color = "#33ffff";
			} else if ((sh >= 16) && (sh < 18)) {
				color = "#33ccff";
			} else if ((sh >= 18) && (sh < 20)) {
				color = "#3399ff";
			} else {
				color = "#3366ff";
			}
			return Color.parseColor(color);
		}

		private int sunshineTextColor(final float sh) {
			int foreground = Color.DKGRAY;
			// White text for 8 up to 14 hours and for 20 and more, e.g. 9 gives white and 14 dark
			// gray.
			if(((sh >= 8) && (sh < 14)) || (sh >= 20)) {
				foreground = Color.WHITE;
			}
			return foreground;
		}

		private TableRow buildNoteRow(final Context context) {
			final TableRow noteRow = new TableRow(context);
			final TextView startCell = new TextView(context);
			noteRow.addView(startCell);
			final TextView note = new TextView(context);
			// Uses the resource-ID overload of setText, so the note is resolved from string
			// resources.
			note.setText(StringResourceIds.climateNote);
			note.setTextColor(Color.GRAY);
			noteRow.addView(note);
			final TableRow.LayoutParams matchOverColumns = (TableRow.LayoutParams) note.getLayoutParams();
			matchOverColumns.span = 5;
			matchOverColumns.gravity = Gravity.CENTER;
			note.setLayoutParams(matchOverColumns);
			return noteRow;
		}

		/**
		 * The empty first cell stands over the month column; the five headers follow in the same
		 * order as the cells of buildMonthRow.
		 */
		private TableRow buildHeaderRow(final Context context) {
			final TableRow tableRow = new TableRow(context);
			final TextView startCell = new TextView(context);
			tableRow.addView(startCell);
			TextView cell = new TextView(context);
			cell.setText(StringResourceIds.columnDay);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(StringResourceIds.columnNight);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(StringResourceIds.columnSunshine);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(StringResourceIds.columnWater);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(StringResourceIds.columnRainyDays);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			return tableRow;
		}

		/**
		 * Builds six cells: the month abbreviation, then day, night, sunshine, water and rain
		 * days, each value cell colored from its own value.
		 */
		private TableRow buildMonthRow(final Context context, final int monthIndex, final Destination climateData) {
			final String degree = Character.toString('\u00B0');
			final TableRow tableRow = new TableRow(context);
			TableLayout.LayoutParams param = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixel values, not converted from dp.
			param.setMargins(0, 4, 0, 4);
			tableRow.setLayoutParams(param);
			// One params instance is shared by all six cells of the row.
			final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(4, 0, 4, 0);
			TextView cell = new TextView(context);
			// Takes the first three characters of the month name, so each entry of the months
			// array needs at least three characters.
			cell.setText(monthNames[monthIndex].substring(0, 3));
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(layoutParams);
			cell.setTextColor(Color.DKGRAY);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(climateData.getTempMax() + degree);
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundColor(tempBackgroundColor(climateData.getTempMax()));
			cell.setTextColor(tempTextColor(climateData.getTempMax()));
			cell.setLayoutParams(layoutParams);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(climateData.getTempMin() + degree);
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundColor(tempBackgroundColor(climateData.getTempMin()));
			cell.setTextColor(tempTextColor(climateData.getTempMin()));
			cell.setLayoutParams(layoutParams);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(climateData.getSunshineHours() + "h");
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundColor(sunshineBackgroundColor(climateData.getSunshineHours()));
			cell.setTextColor(sunshineTextColor(climateData.getSunshineHours()));
			cell.setLayoutParams(layoutParams);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(climateData.getTempWater() + degree);
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundColor(tempBackgroundColor(climateData.getTempWater()));
			cell.setTextColor(tempTextColor(climateData.getTempWater()));
			cell.setLayoutParams(layoutParams);
			tableRow.addView(cell);
			cell = new TextView(context);
			cell.setText(String.valueOf(climateData.getRainDays()));
			cell.setGravity(Gravity.CENTER);
			// Rain days are colored through the code scale, e.g. 3 days give "#ee0000" with white
			// text and 10 days give "#ffdd33" with dark gray text.
			cell.setBackgroundColor(highTempColor(climateData.getRainDays()));
			cell.setTextColor(monthBackgroundColor(climateData.getRainDays()));
			cell.setLayoutParams(layoutParams);
			tableRow.addView(cell);
			return tableRow;
		}

		/**
		 * Opens the travel search when the travel image is clicked.
		 */
		private void onTravelClick(final View v) {
			((ClimateTablesDetailsActivity)getActivity()).openTravelWizard();
		}

		/**
		 * Opens the travel search when the travel text is clicked.
		 */
		private void onSunshineTravelClick(final View v) {
			((ClimateTablesDetailsActivity)getActivity()).openTravelWizard();
		}

		/**
		 * Builds the climate table with a header, one row per month, the sunshine row and a note, wrapped in a ScrollView.
		 * @param regionClimateData Climate data for each month of the region
		 * @return The ScrollView containing the table
		 */
		private ScrollView buildTable(final ArrayList < Destination > regionClimateData) {
			// Inflated without a parent; the ScrollView is attached later in showTable.
			final ScrollView scrollContainer = (ScrollView) LayoutInflater.from(getActivity()).inflate(LayoutResourceIds.climateTableScroll, null);
			final TableLayout tableView = scrollContainer.findViewById(ViewIds.climateTable);
			tableView.setStretchAllColumns(true);
			tableView.addView(buildHeaderRow(getActivity()));
			// Always adds twelve month rows. A list with 10 entries makes get throw for indexes 10
			// and 11, and those rows come out blank; entries beyond twelve are ignored.
			for(int i = 0; i < 12; ++i) {
				try {
					tableView.addView(buildMonthRow(getActivity(), i, regionClimateData.get(i)));
				} catch(final IndexOutOfBoundsException e) {
					final TableRow emptyInsteadOfMonth = new TableRow(getActivity());
					// Six empty cells keep the blank row as wide as the six-column month rows.
					for(int ii = 0; ii < 6; ++ii) {
						emptyInsteadOfMonth.addView(new TextView(getActivity()));
					}
					tableView.addView(emptyInsteadOfMonth);
				}
			}
			// The sunshine row and the note row come after the twelve month rows.
			tableView.addView(buildSunshineRow(getActivity()));
			tableView.addView(buildNoteRow(getActivity()));
			return scrollContainer;
		}

		/**
		 * Displays the given ScrollView in regionDetail, a RelativeLayout, replacing its previous content.
		 * @param scrollView Custom view to wrap the table into
		 */
		private void showTable(final ScrollView scrollView) {
			try {
				// getView returns null once the fragment's view is gone; the null pointer is
				// swallowed and the built table is dropped.
				final RelativeLayout regionDetail = getView().findViewById(ViewIds.regionDetail);
				// Clears whatever the region layout held before, so only the new table is shown.
				regionDetail.removeAllViews();
				regionDetail.addView(scrollView);
			} catch(final NullPointerException ignored) {}
		}

		/**
		 * Reads the region ID from the arguments and inflates the fragment layout.
		 */
		@Override
		public View onCreateView(final LayoutInflater layoutInflater, @SuppressWarnings("NullableProblems") final ViewGroup container, final Bundle savedInstanceState) {
			final Bundle arguments = getArguments();
			// getInt falls back to 0 when the key is absent; getItem always sets it.
			regionId = arguments.getInt("regionID");
			// attachToRoot is false because the ViewPager adds the returned view itself.
			return layoutInflater.inflate(LayoutResourceIds.fragmentClimateTable, container, false);
		}

		/**
		 * Loads the month names and runs a ClimateTableLoader in background.
		 */
		@Override
		public void onActivityCreated(final Bundle inState) {
			super.onActivityCreated(inState);
			final Resources r = getActivity().getResources();
			// Must run before execute below, since the background build reads monthNames.
			monthNames = r.getStringArray(ArrayIds.months);
			new ClimateTableLoader(getActivity()).execute();
		}
	}

	/**
	 * Adapter for the pages of a ViewPager and a series of ClimateTableFragments being the fragments inside
	 */
	public class ClimateTablesPagerAdapter extends FragmentPagerAdapter {
		public ClimateTablesPagerAdapter(final FragmentManager fm) {
			super(fm, 1); // adapter behavior flag
		}

		@Override
		public int getCount() {
			// Page count comes from the names while getItem indexes regionIds, so both lists need
			// the same length.
			return regionNames.size();
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return regionNames.get(position);
		}

		/**
		 * Creates a new ClimateTableFragment for index in regionIds and returns it.
		 */
		@Override
		public Fragment getItem(final int index) {
			// The region ID goes into the arguments bundle rather than a field, so a fragment
			// recreated by the FragmentManager still knows its region.
			final Fragment climateFragment = new ClimateTableFragment();
			final Bundle fragmentData = new Bundle();
			fragmentData.putInt("regionID", regionIds.get(index));
			climateFragment.setArguments(fragmentData);
			return climateFragment;
		}
	}
}
