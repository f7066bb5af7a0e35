/*
 * Sets up query building for one booking site and reports its booking steps as analytics events.
 * The constructor writes parameter names, default URL fragments and date settings into fields of
 * AbstractQueryBuilder, and several hooks are overridden to pass values through unchanged or to do
 * nothing. transformUrl looks for the step markers xbeStep=5 and xbeStep=6 in a URL and logs
 * begin_checkout or a spend-plus-purchase pair. onPageStarted logs the same pair when the booking
 * endpoint loads with step-5 parameters, and both purchase paths price the booking through
 * parseAmount. The date formatters turn check-in and check-out into day counts from now and move
 * past dates forward by lastIndex.
 */
package app.query;

import android.os.Bundle;

import app.log.Analytics;
import app.log.Logger;
import web.UrlParams;

import java.util.Calendar;

abstract class BookingTracker extends AbstractQueryBuilder {
    /**
     * Returns the parsed price, or 500.0 when there is none. Null and "" skip parsing and are not
     * logged, while text that Double.parseDouble rejects is logged first. For example, "899.00"
     * gives 899.0, but "1.234,50" throws NumberFormatException and also yields 500.0. The same
     * 500.0 is written directly in onPageStarted for the case with no booking parameters.
     */
    private double parseAmount(String paramStr) {
        try {
            if (paramStr != null && !paramStr.equals("")) {
                return Double.parseDouble(paramStr);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return 500.0d;
    }

    /**
     * Every index maps to the empty string, whatever its value.
     */
    @Override
    protected String buildPath(int index) {
        return "";
    }

    /**
     * Ignores params and extra and returns url as given, so this step appends nothing.
     */
    @Override
    public String combineParams(String url, String params, String extra) {
        return url;
    }

    @Override
    protected String mapTravelType(String travelType) {
        return travelType;
    }

    /**
     * Joins both numbers with a pipe and no padding, so from 3 and to 14 give "3|14"; negative or
     * reversed values pass through as they are.
     */
    @Override
    public String formatDayRange(int from, int to) {
        return from + "|" + to;
    }

    @Override
    protected String mapDuration(String duration) {
        return duration;
    }

    /**
     * transfer must not be null, because a switch on a null String throws NullPointerException
     * before any case is tested; both "1" and "" come back as "2".
     */
    @Override
    protected String mapTransfer(String transfer) {
        // only "3" is passed through, every other code maps to "2"
        switch (transfer) {
            case "3":
                return "3";
            default:
                return "2";
        }
    }

    /**
     * Does nothing, so engineValues keeps whatever the caller put in it.
     */
    @Override
    public void applyUrl(String url, EngineValues engineValues) {
    }

    /**
     * Each default fragment starts with "&" and one of the parameter names set below. For example,
     * defaultMeal "&VA=0" carries mealParam VA with value 0, and defaultAirport "&RW=" carries
     * airportParam with no value. Renaming one of those parameters means changing its matching
     * fragment too.
     */
    BookingTracker() {
        this.hasPayment = true;
        this.resultOffset = 0;
        this.ageValue = "";
        this.dayValue = "";
        this.extraQuery = "";
        this.defaultAirport = "&RW=";
        this.defaultRegion = "";
        this.defaultFormat = "";
        this.countryCode = "";
        this.languageCode = "";
        this.defaultMeal = "&VA=0";
        this.defaultProvider = "&VC=";
        this.defaultRoomType = "&ZA=";
        this.defaultFilterParams = "";
        // Day offset used by formatStartDate and formatEndDate. With 1, a past start becomes tomorrow and
        // a past end becomes 23 days out.
        this.lastIndex = 1;
        this.transferEnabled = false;
        this.hasCatalog = false;
        this.defaultDays = 710;
        this.useRegion = false;
        this.dateFormat = "yyyy-MM-dd";
        this.appendDefault = true;
        this.pathSlash = "x";
        // onPageStarted and transformUrl read GID, ZIEL, REGION, VON, BIS and DAUER as literal
        // strings, not through these fields, so editing a name here changes the built queries but
        // not the analytics.
        this.dateParam = "SF";
        this.catalogParam = "VC";
        this.airportParam = "RW";
        this.regionParam = "REGION";
        this.regionValueParam = "ZIEL";
        this.durationParam = "DAUER";
        this.personsParam = "RA";
        this.checkInParam = "VON";
        this.checkOutParam = "BIS";
        this.starsParam = "ST";
        this.maxPriceParam = "PMAX";
        this.adultsParam = "KA1";
        this.childrenParam = "KA2";
        this.infantsParam = "KA3";
        this.hotelNameParam = "HOTEL";
        this.giataParam = "GID";
        this.mealParam = "VA";
        this.roomTypeParam = "ZA";
        this.transferParam = "MT";
    }

    /**
     * Offers minimum review counts; each value is the count as a string, from "5" to "1000", and
     * the empty first value sets no minimum.
     */
    QueryOptionList ratingCountOptions() {
        QueryOptionList dropdown = new QueryOptionList(this, this.minRatingCountParam);
        dropdown.options = new Option[]{new Option("", "Beliebig"), new Option("5", "Mind. 5 Bewertungen"), new Option("10", "Mind. 10 Bewertungen"), new Option("15", "Mind. 15 Bewertungen"), new Option("25", "Mind. 25 Bewertungen"), new Option("50", "Mind. 50 Bewertungen"), new Option("100", "Mind. 100 Bewertungen"), new Option("500", "Mind. 500 Bewertungen"), new Option("1000", "Mind. 1000 Bewertungen")};
        return dropdown;
    }

    /**
     * Values are whole percentages from "80" to "100" in steps of 5; the empty first value applies
     * no minimum.
     */
    QueryOptionList recommendationOptions() {
        QueryOptionList dropdown = new QueryOptionList(this, this.minRecommendationParam);
        dropdown.options = new Option[]{new Option("", "Beliebig"), new Option("80", "Mind. 80%"), new Option("85", "Mind. 85%"), new Option("90", "Mind. 90%"), new Option("95", "Mind. 95%"), new Option("100", "Mind. 100%")};
        return dropdown;
    }

    /**
     * Codes run from 1 to 6 and then jump to 9, so 7 and 8 are never offered; the empty first
     * value leaves the room type open.
     */
    QueryOptionList roomTypeOptions() {
        QueryOptionList dropdown = new QueryOptionList(this, this.roomTypeParam);
        dropdown.options = new Option[]{new Option("", "Beliebig"), new Option("1", "Doppelzimmer"), new Option("2", "Einzelzimmer"), new Option("3", "Appartement"), new Option("4", "Studio"), new Option("5", "Bungalow"), new Option("6", "Suite"), new Option("9", "Familienzimmer")};
        return dropdown;
    }

    /**
     * The message is dropped; the only effect is resetting resultOffset to 0.
     */
    @Override
    protected void setErrorMessage(String error) {
        this.resultOffset = 0;
    }

    @Override
    public void onPageStarted(String url, String currentParams, String bookParams) {
        // Acts only when url equals the endpoint string exactly, so the same address with a query
        // string appended does not match; the booking data is read from currentParams or
        // bookParams instead.
        if (url != null && url.equals("https://xbe2.travelsystem.de/xbe.php")) {
            if (currentParams == null || !currentParams.contains("xbeStep=5")) {
                currentParams = null;
            }
            // After these two steps, bookParams is currentParams if it contains xbeStep=5.
            // Otherwise it is the given bookParams if that contains xbeStep=5, and otherwise null.
            if (currentParams != null || bookParams == null || !bookParams.contains("xbeStep=5")) {
                bookParams = currentParams;
            }
            // With step-5 parameters available, two events are sent in order,
            // spend_virtual_currency and then purchase, and both carry the same amount.
            if (bookParams != null) {
                try {
                    Bundle spendParams = new Bundle();
                    spendParams.putString("item_name", UrlParams.getParameter(bookParams, "GID"));
                    spendParams.putString("virtual_currency_name", UrlParams.getParameter(bookParams, "ZIEL") + "_" + UrlParams.getParameter(bookParams, "REGION"));
                    double amount = parseAmount(UrlParams.getParameter(bookParams, "GPREISDB"));
                    spendParams.putDouble("value", amount);
                    Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
                    Bundle purchaseParams = new Bundle();
                    // Joins VON, BIS and DAUER with underscores, so 1, 23 and 7 give "1_23_7".
                    purchaseParams.putString("transaction_id", UrlParams.getParameter(bookParams, "VON") + "_" + UrlParams.getParameter(bookParams, "BIS") + "_" + UrlParams.getParameter(bookParams, "DAUER"));
                    purchaseParams.putString("travel_class", UrlParams.getParameter(bookParams, "GID"));
                    purchaseParams.putString("destination", UrlParams.getParameter(bookParams, "ZIEL") + "_" + UrlParams.getParameter(bookParams, "REGION"));
                    purchaseParams.putDouble("value", amount);
                    purchaseParams.putString("currency", "EUR");
                    purchaseParams.putString("number_of_passengers", UrlParams.getParameter(bookParams, "ANZREISENDE"));
                    Analytics.getInstance().logEvent("purchase", purchaseParams);
                } catch (Exception e) {
                    // Reached when building or logging either event throws. If the spend event was
                    // already logged, purchase_error follows it instead of purchase. Failures
                    // while reporting are swallowed, so this branch passes no exception to the
                    // caller.
                    try {
                        Analytics.getInstance().logEvent("purchase_error", new Bundle());
                        Logger.logError("Pauschal", "purchase_error: bookParas - " + e.getMessage());
                        Logger.logException(e);
                    } catch (Exception e2) {
                        // failures while reporting are ignored
                    }
                }
            } else {
                // Without step-5 parameters only the spend event is logged. It uses fixed names
                // and the same 500.0 that parseAmount falls back to, and no purchase event is
                // sent.
                try {
                    Bundle spendParams = new Bundle();
                    spendParams.putString("item_name", "UNKNOWN_GID");
                    spendParams.putString("virtual_currency_name", "UNKNOWN_DEST");
                    spendParams.putDouble("value", 500.0d);
                    Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
                } catch (Exception e) {
                    try {
                        Analytics.getInstance().logEvent("purchase_error", new Bundle());
                        Logger.logError("Pauschal", "purchase_error: no bookParas - " + e.getMessage());
                        Logger.logException(e);
                    } catch (Exception e2) {
                        // failures while reporting are ignored
                    }
                }
            }
        }
    }

    @Override
    public String transformUrl(String url) {
        // Returns url unchanged in every case, because the method only logs events; a null url
        // comes back as null and nothing is logged.
        if (url != null) {
            // Both tests are substring matches anywhere in the URL, and step 5 is tested first, so
            // a URL containing both markers logs only begin_checkout.
            if (url.contains("xbeStep=5")) {
                try {
                    Bundle params = new Bundle();
                    params.putString("travel_class", UrlParams.getParameter(url, "GID"));
                    params.putString("destination", UrlParams.getParameter(url, "ZIEL") + "_" + UrlParams.getParameter(url, "REGION"));
                    params.putString("number_of_passengers", UrlParams.getParameter(url, "ANZREISENDE"));
                    // begin_checkout carries no value or currency, only GID, ZIEL_REGION and
                    // ANZREISENDE.
                    Analytics.getInstance().logEvent("begin_checkout", params);
                } catch (Exception e) {
                    try {
                        Analytics.getInstance().logEvent("checkout_error", new Bundle());
                        Logger.logExceptionWithMessage(e, "checkout_error");
                    } catch (Exception e2) {
                        // failures while reporting are ignored
                    }
                }
            } else if (url.contains("xbeStep=6")) {
                // Step 6 logs the same event pair as onPageStarted, but reads the price and the
                // transaction id differently.
                try {
                    Bundle spendParams = new Bundle();
                    spendParams.putString("item_name", UrlParams.getParameter(url, "GID"));
                    spendParams.putString("virtual_currency_name", UrlParams.getParameter(url, "ZIEL") + "_" + UrlParams.getParameter(url, "REGION"));
                    // GP is used when present and non-empty, and GPREISDB otherwise. For example,
                    // GP missing and GPREISDB "899" give 899.0, and both missing give 500.0.
                    String price = UrlParams.getParameter(url, "GP");
                    if (price == null || price.equals("")) {
                        price = UrlParams.getParameter(url, "GPREISDB");
                    }
                    double amount = parseAmount(price);
                    spendParams.putDouble("value", amount);
                    Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
                    Bundle purchaseParams = new Bundle();
                    // The id starts with this object's startIndex instead of travel dates, so
                    // startIndex 4 and VGNR "1052" give "4_1052".
                    purchaseParams.putString("transaction_id", String.valueOf(this.startIndex) + "_" + UrlParams.getParameter(url, "VGNR"));
                    purchaseParams.putString("travel_class", UrlParams.getParameter(url, "GID"));
                    purchaseParams.putString("destination", UrlParams.getParameter(url, "ZIEL") + "_" + UrlParams.getParameter(url, "REGION"));
                    purchaseParams.putDouble("value", amount);
                    purchaseParams.putString("currency", "EUR");
                    purchaseParams.putString("number_of_passengers", UrlParams.getParameter(url, "ANZREISENDE"));
                    Analytics.getInstance().logEvent("purchase", purchaseParams);
                } catch (Exception e) {
                    try {
                        Analytics.getInstance().logEvent("purchase_error", new Bundle());
                        Logger.logError("Pauschal", "purchase_error: " + e.getMessage());
                        Logger.logException(e);
                    } catch (Exception e2) {
                        // failures while reporting are ignored
                    }
                }
            }
        }
        return url;
    }

    @Override
    public String formatEndDate(Calendar endTime) {
        Calendar now = Calendar.getInstance();
        // An end that is not in the future, including one equal to now, is replaced by now plus
        // lastIndex + 22 days.
        if (endTime.compareTo(now) <= 0) {
            // Assigning a new Calendar leaves the caller's endTime object unmodified; only the
            // local reference changes.
            endTime = Calendar.getInstance();
            endTime.add(Calendar.DATE, this.lastIndex + 22);
        }
        // Sends the result of daysBetween from now, not a date in dateFormat. With lastIndex 1, an
        // end that is not in the future yields the count for 23 days after "&BIS=".
        return "&" + this.checkOutParam + "=" + daysBetween(now, endTime);
    }

    @Override
    public String formatStartDate(Calendar startTime) {
        // now is taken separately from the one in formatEndDate, so the two offsets can be
        // measured from slightly different instants.
        Calendar now = Calendar.getInstance();
        // Same rule as formatEndDate, but a past start moves only lastIndex days ahead.
        if (startTime.compareTo(now) <= 0) {
            startTime = Calendar.getInstance();
            startTime.add(Calendar.DATE, this.lastIndex);
        }
        // Sent under checkInParam VON; with lastIndex 1, a start that is not in the future yields
        // the count for one day.
        return "&" + this.checkInParam + "=" + daysBetween(now, startTime);
    }
}
