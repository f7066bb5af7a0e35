/*
 * Gives view and menu ids from R.id a second set of names under this class, so code can refer to
 * ViewIds fields instead of R.id directly. R has no import, so it resolves to the R class of this
 * same package.
 */
package app.resources;

public final class ViewIds
{

	/**
	 * The first three fields take names that differ from their R.id targets, while every other
	 * field keeps the same name as the id it copies.
	 */
	public static final int firstResId = R.id.firstButton;

	public static final int secondResId = R.id.secondButton;

	public static final int thirdResId = R.id.thirdButton;

	/**
	 * Each field copies exactly one R.id value, so adding an entry here needs the id to exist in R
	 * first; a name missing from R.id stops compilation.
	 */
	public static final int adContainer = R.id.adContainer;
	public static final int climateTable = R.id.climateTable;
	public static final int emptyText = R.id.emptyText;
	public static final int flightTime = R.id.flightTime;
	public static final int flightTimeBar = R.id.flightTimeBar;
	public static final int menuAbout = R.id.menuAbout;
	public static final int menuFeedback = R.id.menuFeedback;
	public static final int menuInvite = R.id.menuInvite;
	public static final int menuMore = R.id.menuMore;
	public static final int menuRate = R.id.menuRate;
	public static final int menuSettings = R.id.menuSettings;
	public static final int menuSort = R.id.menuSort;
	public static final int menuTravelWizard = R.id.menuTravelWizard;
	public static final int menuWebsite = R.id.menuWebsite;
	public static final int monthSpinner = R.id.monthSpinner;
	public static final int progressBar = R.id.progressBar;
	public static final int rainDays = R.id.rainDays;
	public static final int rainDaysBar = R.id.rainDaysBar;
	public static final int regionDetail = R.id.regionDetail;
	public static final int regionName = R.id.regionName;
	public static final int resultAdFrame = R.id.resultAdFrame;
	public static final int resultFragment = R.id.resultFragment;
	public static final int resultList = R.id.resultList;
	public static final int searchAdFrame = R.id.searchAdFrame;
	public static final int searchButton = R.id.searchButton;
	public static final int sunshineBar = R.id.sunshineBar;
	public static final int sunshineHours = R.id.sunshineHours;
	public static final int tempMax = R.id.tempMax;
	public static final int tempMaxBar = R.id.tempMaxBar;
	public static final int tempMin = R.id.tempMin;
	public static final int tempMinBar = R.id.tempMinBar;
	public static final int tempWater = R.id.tempWater;
	public static final int tempWaterBar = R.id.tempWaterBar;
	public static final int viewPager = R.id.viewPager;
}
