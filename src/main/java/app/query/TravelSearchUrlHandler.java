/*
 * Turns the app's search values into the query string of a travel search web engine and reports
 * booking progress to analytics. The constructor fills the inherited parameter names and defaults.
 * The build*Options methods offer filter choices keyed by those names, and the map*, format* and
 * apply* overrides each return a piece of the query string or an extended copy of it.
 * onPageStarted and transformUrl watch booking engine URLs, read giata, region, date and price
 * values back out with UrlParams.getParameter, and log begin_checkout, spend_virtual_currency and
 * purchase events through Analytics. Both read prices through parseDoubleOrDefault, so a missing
 * or bad price is reported as 500.0.
 */
package app.query;

import android.os.Bundle;

import java.util.Calendar;

import web.UrlParams;
import app.log.Analytics;
import app.log.Logger;

abstract class TravelSearchUrlHandler extends AbstractQueryBuilder
{
    /**
     * The parameter name fields set here are the query keys used when URLs are built and also when
     * onPageStarted and transformUrl read values back, so renaming one, such as giataParam,
     * changes both the built URLs and the analytics lookups.
     */
    TravelSearchUrlHandler()
    {
        this.resultOffset = 0;
        this.ageValue = "";
        this.dayValue = "";
        this.extraQuery = "";
        // The default* strings hold a leading "&", a key and "=" with no value, and each matches a
        // param name set below. For example defaultMeal "&meal=" pairs with mealParam "meal", and
        // defaultFreetext1 to 3 pair with the rating, rating count and recommendation keys.
        this.defaultAirport = "&dep=";
        this.defaultRegion = "";
        this.defaultFormat = "";
        this.countryCode = "";
        this.languageCode = "";
        this.defaultMeal = "&meal=";
        this.defaultProvider = "&prtr=";
        this.defaultRoomType = "&room=";
        this.defaultFreetext1 = "&rtng=";
        this.defaultFreetext2 = "&rtnga=";
        this.defaultFreetext3 = "&rcmnd=";
        // lastIndex is the lead time in days for replacement dates in formatStartDate and formatEndDate.
        this.lastIndex = 1;
        this.transferEnabled = false;
        this.hasCatalog = false;
        this.defaultDays = 710;
        this.useRegion = false;
        this.dateFormat = "yyyy-MM-dd";
        this.appendDefault = true;
        this.listSeparator = ",";
        this.customParams = true;
        this.travelTypeParam = "ngn";
        this.catalogParam = "prtr";
        this.airportParam = "dep";
        this.regionParam = "cntry";
        this.regionValueParam = "rgn";
        this.durationParam = "dur";
        this.personsParam = "trvlr";
        this.checkInParam = "ddate";
        this.checkOutParam = "rdate";
        this.starsParam = "cat";
        this.maxPriceParam = "price";
        this.pauschal = "";
        this.customParam = "";
        this.customValueParam = "";
        this.hotelNameParam = "htln";
        this.giataParam = "giata";
        this.mealParam = "meal";
        this.roomTypeParam = "room";
        this.minRatingParam = "rtng";
        this.minRatingCountParam = "rtnga";
        this.minRecommendationParam = "rcmnd";
        this.defaultFilterParams = "";
        this.maxStopsParam = "mstps";
        this.extrasParam = "add";
    }
    
    /**
     * Returns the parsed number, or 500.0 when value is null, empty or not a number. A parse
     * failure is also passed to Logger.logException. For example "1299.50" gives 1299.5, while ""
     * gives 500.0 with nothing logged and "abc" gives 500.0 with the exception logged.
     */
    private double parseDoubleOrDefault(final String value) {
        double parsed = 500.0;
        if (value != null) {
            if (value.equals("")) {
                return parsed;
            }
            try {
                parsed = Double.parseDouble(value);
                return parsed;
            }
            catch (Exception ex) {
                Logger.logException(ex);
                return parsed;
            }
        }
        return parsed;
    }
    
    @Override
    protected String buildPath(final int pathType) {
        // Only pathType 2 to 5 get their own fragment. Any other value, including 0, 1 or a
        // negative number, falls to "#/search".
        switch (pathType) {
            case 2: {
                return "#/region";
            }
            case 3: {
                return "#/hotel";
            }
            case 4: {
                return "#/offer";
            }
            case 5: {
                return "#/book";
            }
            default: {
                return "#/search";
            }
        }
    }
    
    QueryOptionList buildReviewCountOptions() {
        // Review-count filter under this.minRatingCountParam, which the constructor sets to
        // "rtnga". An empty value means no minimum.
        final QueryOptionList list = new QueryOptionList(this, this.minRatingCountParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("5", "Mind. 5 Bewertungen"), new Option("10", "Mind. 10 Bewertungen"), new Option("15", "Mind. 15 Bewertungen"), new Option("25", "Mind. 25 Bewertungen"), new Option("50", "Mind. 50 Bewertungen"), new Option("100", "Mind. 100 Bewertungen"), new Option("500", "Mind. 500 Bewertungen"), new Option("1000", "Mind. 1000 Bewertungen") };
        return list;
    }
    
    QueryOptionList buildStarRatingOptions() {
        // Star filter under this.minRatingParam, which holds "rtng".
        final SimpleOptionList list = new SimpleOptionList(this, this.minRatingParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("3", "Mind. 3 von 6 Sonnen"), new Option("4", "Mind. 4 von 6 Sonnen"), new Option("5", "Mind. 5 von 6 Sonnen") };
        return list;
    }
    
    QueryOptionList buildRecommendationOptions() {
        // Recommendation filter under this.minRecommendationParam, which holds "rcmnd".
        final QueryOptionList list = new QueryOptionList(this, this.minRecommendationParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("80", "Mind. 80%"), new Option("85", "Mind. 85%"), new Option("90", "Mind. 90%"), new Option("95", "Mind. 95%"), new Option("100", "Mind. 100%") };
        return list;
    }
    
    QueryOptionList buildBoardOptions() {
        // Board filter under this.mealParam, which holds "meal".
        final PlainOptionList list = new PlainOptionList(this, this.mealParam);
        list.options = new Option[] { new Option("", "Alle"), new Option("OS", "Nur Unterkunft"), new Option("BF", "Mind. Fr\u00fchst\u00fcck"), new Option("HB", "Mind. Halbpension"), new Option("FB", "Mind. Vollpension"), new Option("AI", "Mind. All Inclusive"), new Option("HBP", "Halbpension Plus"), new Option("FBP", "Vollpension Plus"), new Option("AIP", "All Inclusive Plus") };
        return list;
    }
    
    QueryOptionList buildRoomTypeOptions() {
        // Room filter under this.roomTypeParam, which holds "room".
        final QueryOptionList list = new QueryOptionList(this, this.roomTypeParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("DBR", "Doppelzimmer"), new Option("SBR", "Einzelzimmer"), new Option("FAM", "Familienzimmer"), new Option("APP", "Appartement"), new Option("STD", "Studio"), new Option("BUN", "Bungalow"), new Option("SUI", "Suite"), new Option("SUP", "Superior Zimmer"), new Option("DEL", "Deluxe Zimmer"), new Option("DUP", "Duplexzimmer"), new Option("TBR", "Dreibettzimmer"), new Option("MUL", "Mehrbettzimmer"), new Option("HOF", "Ferienwohnung"), new Option("HOH", "Ferienhaus"), new Option("VIL", "Villa") };
        return list;
    }
    
    // Reports the booking on the booking engine page, using the first parameter set that reached step 5.
    @Override
    public void onPageStarted(final String url, String currentParams, String previousParams) {
        // The method does nothing unless url equals this address exactly, so the same address with
        // a query string attached also returns here.
        if (url == null || !url.equals("https://xbe2.travelsystem.de/xbe.php")) {
            return;
        }
        // From here on, currentParams is non-null only if it contains "xbeStep=5".
        if (currentParams == null || !currentParams.contains("xbeStep=5")) {
            currentParams = null;
        }
        // This keeps previousParams only when currentParams was cleared and previousParams itself
        // contains "xbeStep=5". For example, current "xbeStep=4" and previous "xbeStep=5&giata=7"
        // give the previous set. Current "xbeStep=5" wins over any previous set, and if neither
        // contains step 5 the result is null.
        if (currentParams != null || previousParams == null || !previousParams.contains("xbeStep=5")) {
            previousParams = currentParams;
        }
        final String bookParams = previousParams;
        if (bookParams != null) {
            try {
                final Bundle spendParams = new Bundle();
                // Each value comes from UrlParams.getParameter on bookParams. The region pair is
                // joined with "_", so region values "ES" and "12" give "ES_12", the same shape
                // transformUrl uses.
                spendParams.putString("item_name", UrlParams.getParameter(bookParams, this.giataParam));
                spendParams.putString("virtual_currency_name", UrlParams.getParameter(bookParams, this.regionParam) + "_" + UrlParams.getParameter(bookParams, this.regionValueParam));
                // This reads the literal key "price", not this.maxPriceParam. A missing, empty or
                // unparseable price is reported as 500.0.
                final double doubleOrDefault = this.parseDoubleOrDefault(UrlParams.getParameter(bookParams, "price"));
                spendParams.putDouble("value", doubleOrDefault);
                Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
                final Bundle purchaseParams = new Bundle();
                // transaction_id joins the check-in value, the check-out value and the DAUER value
                // with "_".
                purchaseParams.putString("transaction_id", UrlParams.getParameter(bookParams, this.checkInParam) + "_" + UrlParams.getParameter(bookParams, this.checkOutParam) + "_" + UrlParams.getParameter(bookParams, "DAUER"));
                purchaseParams.putString("travel_class", UrlParams.getParameter(bookParams, this.giataParam));
                purchaseParams.putString("destination", UrlParams.getParameter(bookParams, this.regionParam) + "_" + UrlParams.getParameter(bookParams, this.regionValueParam));
                purchaseParams.putDouble("value", doubleOrDefault);
                purchaseParams.putString("currency", "EUR");
                purchaseParams.putString("number_of_passengers", UrlParams.getParameter(bookParams, "ANZREISENDE"));
                Analytics.getInstance().logEvent("purchase", purchaseParams);
            }
            catch (Exception ex) {
                // Any exception while building or logging the events leads here and logs
                // purchase_error with an empty bundle. The inner try keeps a failure in that
                // reporting from escaping onPageStarted.
                try {
                    Analytics.getInstance().logEvent("purchase_error", new Bundle());
                    Logger.logError("Pauschal", "purchase_error: bookParas - " + ex.getMessage());
                    Logger.logException(ex);
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
            }
        }
        else {
            // Without a step-5 parameter set, spend_virtual_currency is still logged, with fixed
            // item and destination names and the same 500.0 value parseDoubleOrDefault uses. No
            // purchase event is logged in this case.
            try {
                final Bundle spendParams = new Bundle();
                spendParams.putString("item_name", "UNKNOWN_GID");
                spendParams.putString("virtual_currency_name", "UNKNOWN_DEST");
                spendParams.putDouble("value", 500.0);
                Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
            }
            catch (Exception ex) {
                try {
                    Analytics.getInstance().logEvent("purchase_error", new Bundle());
                    Logger.logError("Pauschal", "purchase_error: no bookParas - " + ex.getMessage());
                    Logger.logException(ex);
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
            }
        }
    }
    
    @Override
    public String transformUrl(final String url) {
        // On every path the url comes back unchanged, including null. The only effect of this
        // method is the analytics logging.
        if (url == null) {
            return url;
        }
        // The step-5 check runs first and returns, so a URL containing both "xbeStep=5" and
        // "xbeStep=6" logs only begin_checkout. A failure while logging is reported as
        // checkout_error, and the url is still returned.
        if (url.contains("xbeStep=5")) {
            try {
                final Bundle bundle = new Bundle();
                bundle.putString("travel_class", UrlParams.getParameter(url, this.giataParam));
                bundle.putString("destination", UrlParams.getParameter(url, this.regionParam) + "_" + UrlParams.getParameter(url, this.regionValueParam));
                bundle.putString("number_of_passengers", UrlParams.getParameter(url, "ANZREISENDE"));
                Analytics.getInstance().logEvent("begin_checkout", bundle);
                return url;
            }
            catch (Exception ex) {
                try {
                    Analytics.getInstance().logEvent("checkout_error", new Bundle());
                    Logger.logExceptionWithMessage(ex, "checkout_error");
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
                return url;
            }
        }
        if (url.contains("xbeStep=6")) {
            try {
                final Bundle spendParams = new Bundle();
                spendParams.putString("item_name", UrlParams.getParameter(url, this.giataParam));
                spendParams.putString("virtual_currency_name", UrlParams.getParameter(url, this.regionParam) + "_" + UrlParams.getParameter(url, this.regionValueParam));
                String total;
                // The total comes from GP, or from GPREISDB when GP is null or empty. If both are
                // missing, parseDoubleOrDefault turns the null into 500.0.
                if ((total = UrlParams.getParameter(url, "GP")) == null || total.equals("")) {
                    total = UrlParams.getParameter(url, "GPREISDB");
                }
                final double doubleOrDefault = this.parseDoubleOrDefault(total);
                spendParams.putDouble("value", doubleOrDefault);
                Analytics.getInstance().logEvent("spend_virtual_currency", spendParams);
                final Bundle purchaseParams = new Bundle();
                // transaction_id joins the inherited startIndex with the VGNR value. For example
                // startIndex 3 and VGNR "A1" give "3_A1".
                purchaseParams.putString("transaction_id", String.valueOf(this.startIndex) + "_" + UrlParams.getParameter(url, "VGNR"));
                purchaseParams.putString("travel_class", UrlParams.getParameter(url, this.giataParam));
                purchaseParams.putString("destination", UrlParams.getParameter(url, this.regionParam) + "_" + UrlParams.getParameter(url, this.regionValueParam));
                purchaseParams.putDouble("value", doubleOrDefault);
                purchaseParams.putString("currency", "EUR");
                purchaseParams.putString("number_of_passengers", UrlParams.getParameter(url, "ANZREISENDE"));
                Analytics.getInstance().logEvent("purchase", purchaseParams);
                return url;
            }
            catch (Exception ex) {
                try {
                    Analytics.getInstance().logEvent("purchase_error", new Bundle());
                    Logger.logError("Pauschal", "purchase_error: " + ex.getMessage());
                    Logger.logException(ex);
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
                return url;
            }
        }
        return url;
    }
    
    @Override
    public String formatEndDate(final Calendar calendar) {
        // A date at or before this moment, time of day included, is replaced by today plus
        // lastIndex + 22 days. With lastIndex 1 that is 23 days ahead.
        final Calendar now = Calendar.getInstance();
        Calendar endDate = calendar;
        if (calendar.compareTo(now) <= 0) {
            endDate = Calendar.getInstance();
            endDate.add(Calendar.DATE, this.lastIndex + 22);
        }
        // The check-out value is whatever daysBetween returns for now and the chosen date, not a
        // date string in dateFormat.
        return "&" + this.checkOutParam + "=" + this.daysBetween(now, endDate);
    }
    
    @Override
    public String formatStartDate(final Calendar calendar) {
        // A date at or before now is replaced by today plus lastIndex days, so with the
        // constructor's value of 1 a past date becomes tomorrow. Later dates pass through
        // unchanged before daysBetween measures them from now.
        final Calendar now = Calendar.getInstance();
        Calendar startDate = calendar;
        if (calendar.compareTo(now) <= 0) {
            startDate = Calendar.getInstance();
            startDate.add(Calendar.DATE, this.lastIndex);
        }
        return "&" + this.checkInParam + "=" + this.daysBetween(now, startDate);
    }
    
    @Override
    protected String mapTravelType(final String travelType) {
        // Only "3" maps to "hotel", and every other value maps to "package". travelType must not
        // be null, since equals is called on it.
        if (travelType.equals("3")) {
            return "hotel";
        }
        return "package";
    }
    
    @Override
    protected String mapDuration(final String duration) {
        // "xdef" becomes "exact". Any other value has its pipes turned into commas, so "7|14"
        // becomes "7,14". duration must not be null.
        if (duration.equals("xdef")) {
            return "exact";
        }
        return duration.replace("|", ",");
    }
    
    @Override
    protected String mapTransfer(final String transfer) {
        // A switch on a null String throws NullPointerException. Any value other than "1" or "2"
        // gives an empty string.
        switch (transfer) {
            default: {
                return "";
            }
            case "1": {
                return "1";
            }
            case "2": {
                return "-1";
            }
        }
    }
    
    @Override
    public String formatDayRange(final int minDays, final int maxDays) {
        // Both arguments are ignored, so every range is sent as "exact".
        return "exact";
    }
    
    @Override
    public void applyUrl(final String url, final EngineValues engineValues) {
    }
    
    @Override
    protected void setErrorMessage(final String message) {
        // The message is not used, and the only effect is to reset resultOffset to 0, the same
        // value the constructor sets.
        this.resultOffset = 0;
    }
    
    @Override
    public String combineParams(final String first, final String second, final String third) {
        // Returns first unchanged and ignores second and third.
        return first;
    }
    
    @Override
    protected String applyFeatures(String param, final EngineValues engineValues) {
        // Each set flag adds its keyword and a comma, in the fixed order below. With no flag set
        // the string stays empty and param is returned untouched. catchwordsParam is inherited and
        // is not set by this constructor.
        String features = "";
        if (engineValues.direkteStrandlage) {
            features += "DIRECTBEACHACCESS,";
        }
        if (engineValues.kinderfreundlich) {
            features += "CHILDFRIENDLY,";
        }
        if (engineValues.strandnah) {
            features += "HOTELNEARTHEBEACH,";
        }
        if (engineValues.wellness) {
            features += "WELLNESS,";
        }
        if (engineValues.fitness) {
            features += "FITNESS,";
        }
        if (engineValues.tennis) {
            features += "TENNIS,";
        }
        if (engineValues.pool) {
            features += "POOL,";
        }
        if (engineValues.sauna) {
            features += "SAUNA,";
        }
        if (engineValues.adultsonly) {
            features += "ADULTSONLY,";
        }
        if (engineValues.golf) {
            features += "GOLF,";
        }
        if (engineValues.slide) {
            features += "WATERSLIDE,";
        }
        if (engineValues.freewlan) {
            features += "FREEWLAN,";
        }
        if (engineValues.indoorpool) {
            features += "INDOORPOOL,";
        }
        if (engineValues.diving) {
            features += "DIVING,";
        }
        if (engineValues.sportangebot) {
            features += "GREATSPORTSOFFER,";
        }
        if (engineValues.sandybeach) {
            features += "SANDYBEACH,";
        }
        // The last character is dropped to remove the trailing comma. For example, pool and sauna
        // set give "POOL,SAUNA,", which is sent as "POOL,SAUNA".
        if (!features.isEmpty()) {
            param = UrlParams.addParam(param, this.catchwordsParam, features.substring(0, features.length() - 1));
        }
        return param;
    }
    
    @Override
    protected String applyMaxStops(final String param, final int maxStops) {
        // -1 means no stop limit, and the URL is returned untouched.
        return maxStops != -1 ? UrlParams.addParam(param, this.maxStopsParam, Integer.toString(maxStops)) : param;
    }
    
    @Override
    protected String applyTravellers(String param, final EngineValues engineValues) {
        // An empty adult count is sent as "2". erwachsene and each kind field must not be null,
        // because equals is called on them.
        if (!engineValues.erwachsene.equals("")) {
            param = UrlParams.addParam(param, this.personsParam, engineValues.erwachsene);
        }
        else {
            param = UrlParams.addParam(param, this.personsParam, "2");
        }
        // Each non-empty child value is appended with a comma to the end of the whole string
        // addParam returned, not inserted by key. With adults "2" and kind1 "7", the string ends
        // with the persons value "2" followed by ",7".
        if (!engineValues.kind1.equals("")) {
            param += "," + engineValues.kind1;
        }
        if (!engineValues.kind2.equals("")) {
            param += "," + engineValues.kind2;
        }
        if (!engineValues.kind3.equals("")) {
            param += "," + engineValues.kind3;
        }
        return param;
    }
    
    @Override
    protected String applyCustomParams(final String url, final EngineValues engineValues) {
        // This mirrors mapTransfer: "1" becomes "1", "2" becomes "-1", and anything else
        // becomes nothing.
        final String transfer = engineValues.transfer;
        // extras starts as "1" for transfer "1", becomes "-1" for "2", and becomes empty for any
        // other value.
        String extras = "1";
        if (!transfer.equals("1")) {
            if (!transfer.equals("2")) {
                extras = "";
            }
            else {
                extras = "-1";
            }
        }
        // A comma is added only when extras already has an entry, so the codes join without a
        // leading comma. For example, transfer "2" with guenstStorno and meerblick set gives
        // "-1,5,2", and guenstUmbuch alone with no transfer gives "6".
        if (engineValues.guenstStorno) {
            if (!extras.isEmpty()) {
                extras += ",";
            }
            extras += "5";
        }
        if (engineValues.guenstUmbuch) {
            if (!extras.isEmpty()) {
                extras += ",";
            }
            extras += "6";
        }
        if (engineValues.meerblick) {
            if (!extras.isEmpty()) {
                extras += ",";
            }
            extras += "2";
        }
        // When no transfer and no option is set, extras stays empty and the url is returned
        // without the extras parameter.
        return !extras.isEmpty() ? UrlParams.addParam(url, this.extrasParam, extras) : url;
    }
}
