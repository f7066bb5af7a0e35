package app.query;

import android.os.Bundle;

import java.util.Calendar;

import web.UrlParams;
import app.log.Analytics;
import app.log.Logger;

abstract class TravelSearchUrlHandler extends AbstractQueryBuilder
{
    TravelSearchUrlHandler()
    {
        this.resultOffset = 0;
        this.ageValue = "";
        this.dayValue = "";
        this.extraQuery = "";
        // Some fields hold whole query fragments with a leading "&", while the *Param fields hold
        // bare keys. Keep the two forms apart when editing.
        this.searchUrl = "&dep=";
        this.defaultRegion = "";
        this.defaultFormat = "";
        this.countryCode = "";
        this.languageCode = "";
        this.resultLabel = "&meal=";
        this.hotelId = "&prtr=";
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
        this.sortParam = "dep";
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
        this.languageParam = "meal";
        this.hotelParam = "room";
        this.currencyParam = "rtng";
        this.pageParam = "rtnga";
        this.sessionParam = "rcmnd";
        this.defaultFilterParams = "";
        this.ratingParam = "mstps";
        this.extrasParam = "add";
    }
    
    /**
     * Returns 500.0 for null, empty or unparseable input. Only the unparseable case is logged.
     */
    private double parseDoubleOrDefault(final String s) {
        double double1 = 500.0;
        if (s != null) {
            if (s.equals("")) {
                return double1;
            }
            try {
                double1 = Double.parseDouble(s);
                return double1;
            }
            catch (Exception ex) {
                Logger.logException(ex);
                return double1;
            }
        }
        return double1;
    }
    
    @Override
    protected String buildPath(final int n) {
        // Codes 2 to 5 map to fixed fragments. Every other code, including 0, 1 and negatives,
        // falls back to the search page.
        switch (n) {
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
        // Review-count filter under this.pageParam, which the constructor sets to "rtnga". An
        // empty value means no minimum.
        final QueryOptionList list = new QueryOptionList(this, this.pageParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("5", "Mind. 5 Bewertungen"), new Option("10", "Mind. 10 Bewertungen"), new Option("15", "Mind. 15 Bewertungen"), new Option("25", "Mind. 25 Bewertungen"), new Option("50", "Mind. 50 Bewertungen"), new Option("100", "Mind. 100 Bewertungen"), new Option("500", "Mind. 500 Bewertungen"), new Option("1000", "Mind. 1000 Bewertungen") };
        return list;
    }
    
    QueryOptionList buildStarRatingOptions() {
        // Star filter under this.currencyParam, which holds "rtng" despite its name.
        final SimpleOptionList list = new SimpleOptionList(this, this.currencyParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("3", "Mind. 3 von 6 Sonnen"), new Option("4", "Mind. 4 von 6 Sonnen"), new Option("5", "Mind. 5 von 6 Sonnen") };
        return list;
    }
    
    QueryOptionList buildRecommendationOptions() {
        // Recommendation filter under this.sessionParam, which holds "rcmnd".
        final QueryOptionList list = new QueryOptionList(this, this.sessionParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("80", "Mind. 80%"), new Option("85", "Mind. 85%"), new Option("90", "Mind. 90%"), new Option("95", "Mind. 95%"), new Option("100", "Mind. 100%") };
        return list;
    }
    
    QueryOptionList buildBoardOptions() {
        // Board filter under this.languageParam, which holds "meal".
        final PlainOptionList list = new PlainOptionList(this, this.languageParam);
        list.options = new Option[] { new Option("", "Alle"), new Option("OS", "Nur Unterkunft"), new Option("BF", "Mind. Fr\u00fchst\u00fcck"), new Option("HB", "Mind. Halbpension"), new Option("FB", "Mind. Vollpension"), new Option("AI", "Mind. All Inclusive"), new Option("HBP", "Halbpension Plus"), new Option("FBP", "Vollpension Plus"), new Option("AIP", "All Inclusive Plus") };
        return list;
    }
    
    QueryOptionList buildRoomTypeOptions() {
        // Room filter under this.hotelParam, which holds "room".
        final QueryOptionList list = new QueryOptionList(this, this.hotelParam);
        list.options = new Option[] { new Option("", "Beliebig"), new Option("DBR", "Doppelzimmer"), new Option("SBR", "Einzelzimmer"), new Option("FAM", "Familienzimmer"), new Option("APP", "Appartement"), new Option("STD", "Studio"), new Option("BUN", "Bungalow"), new Option("SUI", "Suite"), new Option("SUP", "Superior Zimmer"), new Option("DEL", "Deluxe Zimmer"), new Option("DUP", "Duplexzimmer"), new Option("TBR", "Dreibettzimmer"), new Option("MUL", "Mehrbettzimmer"), new Option("HOF", "Ferienwohnung"), new Option("HOH", "Ferienhaus"), new Option("VIL", "Villa") };
        return list;
    }
    
    // Reports the booking on the booking engine page, using the first parameter set that reached step 5.
    @Override
    public void onPageStarted(final String url, String currentParams, String previousParams) {
        // Only this exact address counts, compared with equals, so any variation such as an added
        // query string or a different scheme skips tracking.
        if (url == null || !url.equals("https://xbe2.travelsystem.de/xbe.php")) {
            return;
        }
        // A current parameter set that never reached step 5 is dropped, so the previous set can
        // stand in for it.
        if (currentParams == null || !currentParams.contains("xbeStep=5")) {
            currentParams = null;
        }
        // The previous set is kept only when the current one was dropped and the previous one
        // itself contains step 5. In every other case both end up as the current value, which may
        // be null.
        if (currentParams != null || previousParams == null || !previousParams.contains("xbeStep=5")) {
            previousParams = currentParams;
        }
        final String bookParams = previousParams;
        if (bookParams != null) {
            try {
                final Bundle bundle = new Bundle();
                bundle.putString("item_name", UrlParams.getParameter(bookParams, this.giataParam));
                bundle.putString("virtual_currency_name", UrlParams.getParameter(bookParams, this.regionParam) + "_" + UrlParams.getParameter(bookParams, this.regionValueParam));
                // This reads the literal key "price", not this.maxPriceParam. A missing, empty or
                // unparseable price is reported as 500.0.
                final double doubleOrDefault = this.parseDoubleOrDefault(UrlParams.getParameter(bookParams, "price"));
                bundle.putDouble("value", doubleOrDefault);
                Analytics.getInstance().logEvent("spend_virtual_currency", bundle);
                final Bundle bundle2 = new Bundle();
                // The transaction id joins check-in, check-out and DAUER with underscores, in that
                // order.
                bundle2.putString("transaction_id", UrlParams.getParameter(bookParams, this.checkInParam) + "_" + UrlParams.getParameter(bookParams, this.checkOutParam) + "_" + UrlParams.getParameter(bookParams, "DAUER"));
                bundle2.putString("travel_class", UrlParams.getParameter(bookParams, this.giataParam));
                bundle2.putString("destination", UrlParams.getParameter(bookParams, this.regionParam) + "_" + UrlParams.getParameter(bookParams, this.regionValueParam));
                bundle2.putDouble("value", doubleOrDefault);
                bundle2.putString("currency", "EUR");
                bundle2.putString("number_of_passengers", UrlParams.getParameter(bookParams, "ANZREISENDE"));
                Analytics.getInstance().logEvent("purchase", bundle2);
            }
            catch (Exception ex) {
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
            // With no usable step-5 parameters, only spend_virtual_currency is sent, with
            // placeholder ids and the same 500.0 default. No purchase event is sent in this case.
            try {
                final Bundle bundle3 = new Bundle();
                bundle3.putString("item_name", "UNKNOWN_GID");
                bundle3.putString("virtual_currency_name", "UNKNOWN_DEST");
                bundle3.putDouble("value", 500.0);
                Analytics.getInstance().logEvent("spend_virtual_currency", bundle3);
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
    public String transformUrl(final String s) {
        // The input is always returned unchanged. Tracking is only a side effect.
        if (s == null) {
            return s;
        }
        // Step 5 is checked first, so a string that matches both markers only logs begin_checkout.
        if (s.contains("xbeStep=5")) {
            try {
                final Bundle bundle = new Bundle();
                bundle.putString("travel_class", UrlParams.getParameter(s, this.giataParam));
                bundle.putString("destination", UrlParams.getParameter(s, this.regionParam) + "_" + UrlParams.getParameter(s, this.regionValueParam));
                bundle.putString("number_of_passengers", UrlParams.getParameter(s, "ANZREISENDE"));
                Analytics.getInstance().logEvent("begin_checkout", bundle);
                return s;
            }
            catch (Exception ex) {
                try {
                    Analytics.getInstance().logEvent("checkout_error", new Bundle());
                    Logger.logExceptionWithMessage(ex, "checkout_error");
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
                return s;
            }
        }
        if (s.contains("xbeStep=6")) {
            try {
                final Bundle bundle2 = new Bundle();
                bundle2.putString("item_name", UrlParams.getParameter(s, this.giataParam));
                bundle2.putString("virtual_currency_name", UrlParams.getParameter(s, this.regionParam) + "_" + UrlParams.getParameter(s, this.regionValueParam));
                String s2;
                // The total is taken from GP, falling back to GPREISDB when GP is missing or
                // empty, then to the 500.0 default.
                if ((s2 = UrlParams.getParameter(s, "GP")) == null || s2.equals("")) {
                    s2 = UrlParams.getParameter(s, "GPREISDB");
                }
                final double doubleOrDefault = this.parseDoubleOrDefault(s2);
                bundle2.putDouble("value", doubleOrDefault);
                Analytics.getInstance().logEvent("spend_virtual_currency", bundle2);
                final Bundle bundle3 = new Bundle();
                bundle3.putString("transaction_id", String.valueOf(this.startIndex) + "_" + UrlParams.getParameter(s, "VGNR"));
                bundle3.putString("travel_class", UrlParams.getParameter(s, this.giataParam));
                bundle3.putString("destination", UrlParams.getParameter(s, this.regionParam) + "_" + UrlParams.getParameter(s, this.regionValueParam));
                bundle3.putDouble("value", doubleOrDefault);
                bundle3.putString("currency", "EUR");
                bundle3.putString("number_of_passengers", UrlParams.getParameter(s, "ANZREISENDE"));
                Analytics.getInstance().logEvent("purchase", bundle3);
                return s;
            }
            catch (Exception ex2) {
                try {
                    Analytics.getInstance().logEvent("purchase_error", new Bundle());
                    final StringBuilder sb = new StringBuilder();
                    sb.append("purchase_error: ").append(ex2.getMessage());
                    Logger.logError("Pauschal", sb.toString());
                    Logger.logException(ex2);
                }
                catch (Exception ignored) {
                    // failures while reporting the error are ignored
                }
                return s;
            }
        }
        return s;
    }
    
    @Override
    public String formatEndDate(final Calendar calendar) {
        // Field 5 is Calendar.DATE. A date at or before this moment, time of day included, is
        // replaced by today plus lastIndex + 22 days. With lastIndex 1 that is 23 days ahead.
        final Calendar instance = Calendar.getInstance();
        Calendar calendar2 = calendar;
        if (calendar.compareTo(instance) <= 0) {
            calendar2 = Calendar.getInstance();
            calendar2.add(5, this.lastIndex + 22);
        }
        final StringBuilder sb = new StringBuilder();
        // The value sent is daysBetween(now, end), not a formatted date.
        sb.append("&").append(this.checkOutParam).append("=").append(this.daysBetween(instance, calendar2));
        return sb.toString();
    }
    
    @Override
    public String formatStartDate(final Calendar calendar) {
        final Calendar instance = Calendar.getInstance();
        Calendar calendar2 = calendar;
        // A past or current start becomes today plus lastIndex days, which is tomorrow with the
        // default of 1.
        if (calendar.compareTo(instance) <= 0) {
            calendar2 = Calendar.getInstance();
            calendar2.add(5, this.lastIndex);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("&").append(this.checkInParam).append("=").append(this.daysBetween(instance, calendar2));
        return sb.toString();
    }
    
    @Override
    protected String convertRegion(final String s) {
        // The input must be non-null. "3" selects hotel-only search, and every other value selects
        // package.
        if (s.equals("3")) {
            return "hotel";
        }
        return "package";
    }
    
    @Override
    protected String lookupCode(final String s) {
        // "xdef" becomes "exact". Otherwise pipes become commas, so "a|b" yields "a,b".
        if (s.equals("xdef")) {
            return "exact";
        }
        return s.replace("|", ",");
    }
    
    @Override
    protected String lookupTransfer(final String s) {
        // A null input throws, because switch on a String dereferences it. Unknown values yield an
        // empty string.
        switch (s) {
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
    public String formatDayRange(final int n, final int n2) {
        // Every day range is sent as "exact", whatever the bounds.
        return "exact";
    }
    
    @Override
    public void parseResponse(final String s, final EngineValues engineValues) {
    }
    
    @Override
    protected void setErrorMessage(final String s) {
        // The message is ignored. Only the result offset is reset to 0.
        this.resultOffset = 0;
    }
    
    @Override
    public String combineParams(final String s, final String s2, final String s3) {
        // Only the first argument is used. The other two are ignored.
        return s;
    }
    
    @Override
    protected String postProcess(String param, final EngineValues engineValues) {
        // Each flag adds "WORD," in a fixed order, then the trailing comma is cut. For example,
        // pool and sauna give "POOL,SAUNA". With no flags set, the parameter is not added.
        String s = "";
        if (engineValues.direkteStrandlage) {
            s = "DIRECTBEACHACCESS,";
        }
        String s2 = s;
        if (engineValues.kinderfreundlich) {
            s2 = s + "CHILDFRIENDLY,";
        }
        String s3 = s2;
        if (engineValues.strandnah) {
            s3 = s2 + "HOTELNEARTHEBEACH,";
        }
        String s4 = s3;
        if (engineValues.wellness) {
            s4 = s3 + "WELLNESS,";
        }
        String s5 = s4;
        if (engineValues.fitness) {
            s5 = s4 + "FITNESS,";
        }
        String s6 = s5;
        if (engineValues.tennis) {
            s6 = s5 + "TENNIS,";
        }
        String s7 = s6;
        if (engineValues.pool) {
            s7 = s6 + "POOL,";
        }
        String s8 = s7;
        if (engineValues.sauna) {
            s8 = s7 + "SAUNA,";
        }
        String s9 = s8;
        if (engineValues.adultsonly) {
            s9 = s8 + "ADULTSONLY,";
        }
        String s10 = s9;
        if (engineValues.golf) {
            s10 = s9 + "GOLF,";
        }
        String s11 = s10;
        if (engineValues.slide) {
            s11 = s10 + "WATERSLIDE,";
        }
        String s12 = s11;
        if (engineValues.freewlan) {
            s12 = s11 + "FREEWLAN,";
        }
        String s13 = s12;
        if (engineValues.indoorpool) {
            s13 = s12 + "INDOORPOOL,";
        }
        String s14 = s13;
        if (engineValues.diving) {
            s14 = s13 + "DIVING,";
        }
        String s15 = s14;
        if (engineValues.sportangebot) {
            s15 = s14 + "GREATSPORTSOFFER,";
        }
        String string = s15;
        if (engineValues.sandybeach) {
            string = s15 + "SANDYBEACH,";
        }
        if (!string.isEmpty()) {
            param = UrlParams.addParam(param, this.catchwordsParam, string.substring(0, string.length() - 1));
        }
        return param;
    }
    
    @Override
    protected String applyStarFilter(final String param, final int n) {
        // -1 means no star filter, and the URL is returned untouched.
        return n != -1 ? UrlParams.addParam(param, this.ratingParam, Integer.toString(n)) : param;
    }
    
    @Override
    protected String appendCategories(String param, final EngineValues engineValues) {
        // With no adult count given, 2 adults are sent.
        if (!engineValues.erwachsene.equals("")) {
            param = UrlParams.addParam(param, this.personsParam, engineValues.erwachsene);
        }
        else {
            param = UrlParams.addParam(param, this.personsParam, "2");
        }
        // Child ages are appended to the end of the whole string, so they extend the travelers
        // value only while addParam leaves it last. Empty slots are skipped, so kind1 "5" and
        // kind3 "9" give "2,5,9".
        String s = param;
        if (!engineValues.kind1.equals("")) {
            s = param + "," + engineValues.kind1;
        }
        param = s;
        if (!engineValues.kind2.equals("")) {
            param = s + "," + engineValues.kind2;
        }
        String s2 = param;
        if (!engineValues.kind3.equals("")) {
            s2 = param + "," + engineValues.kind3;
        }
        return s2;
    }
    
    @Override
    protected String finalizeUrl(final String s, final EngineValues engineValues) {
        // This mirrors lookupTransfer: "1" becomes "1", "2" becomes "-1", and anything else
        // becomes nothing.
        final String transfer = engineValues.transfer;
        String s2 = "1";
        if (!transfer.equals("1")) {
            if (!transfer.equals("2")) {
                s2 = "";
            }
            else {
                s2 = "-1";
            }
        }
        // Extras are comma-joined in the fixed order transfer, 5, 6, 2. For example, transfer "2"
        // with meerblick gives "-1,2".
        if (engineValues.guenstStorno) {
            if (!s2.isEmpty()) {
                s2 += ",";
            }
            s2 += "5";
        }
        if (engineValues.guenstUmbuch) {
            if (!s2.isEmpty()) {
                s2 += ",";
            }
            s2 += "6";
        }
        if (engineValues.meerblick) {
            if (!s2.isEmpty()) {
                s2 += ",";
            }
            s2 += "2";
        }
        // An empty list adds no parameter at all.
        return !s2.isEmpty() ? UrlParams.addParam(s, this.extrasParam, s2) : s;
    }
}
