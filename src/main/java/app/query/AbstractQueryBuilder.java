/*
 * Assembles a search URL for one travel search engine from the form state in an EngineValues
 * request. buildQuery starts from buildBaseUrl, then alternates between appending fragments the
 * request already carries and setting named parameters through UrlParams; the parameter names come
 * from this class's fields. Subclasses supply the path, date formats and value mappings through
 * abstract methods. They may also override the no-op hooks applyFeatures, applyMaxStops and
 * applyCustomParams, and isValidCategory. providerType selects built-in encodings for price and
 * hotel features, and the constructor fills defaults and builds four option lists, passing this
 * builder to each.
 */
package app.query;

import form.FormBuilder;
import app.log.Logger;
import util.TextUtil;
import web.UrlParams;
import java.util.function.UnaryOperator;
import java.util.Calendar;
import java.util.Locale;

public abstract class AbstractQueryBuilder implements FormBuilder {
    String partnerId = "YOUR_PARTNER_ID";
    /**
     * Picks the built-in encoding in buildQuery: 3 gets the xP/pmn price block and catchword
     * features, 1 and 2 get their own feature strings, and any other value leaves features to
     * applyFeatures.
     */
    public int providerType = 0;
    public String name;
    public int index = 0;
    public boolean selected = false;
    public String pathPrefix;
    String pathSeparator;
    String pathBase;
    public String title;
    String minRecommendationParam;
    String extraQuery;
    protected String version;
    public String homeSuffix;
    /**
     * Default for regionValueParam in applyRoute and buildBaseUrl(); a request region equal to it
     * also selects path type 2 in buildQuery.
     */
    protected String defaultFormat;
    public String detailUrl;
    public String homeQuery;
    protected final String formatVersion;
    protected final String defaultCountry;
    protected String defaultRegion;
    protected final String defaultCity;
    String mealParam;
    protected final String defaultHotel;
    protected final String defaultOperator;
    /**
     * Holds the same literal that applyDuration compares against and that createDurationOptions
     * offers as the exact-dates choice.
     */
    protected final String exactDurationValue;
    public String logoUrl;
    String defaultFilterParams;
    String boardParam;
    String roomParam;
    String catalogParam;
    String airportParam;
    protected final String defaultBoard;
    protected final int defaultIndex;
    public int requestCount;
    /**
     * When set, buildQuery ends every URL with countParam=countValue.
     */
    boolean appendCount;
    public boolean initialized;
    public int pageSize;
    public boolean useRegion;
    String dateFormat;
    public boolean enabled;
    public String listSeparator;
    public String pathSlash;
    String travelTypeParam;
    public String regionParam;
    String countryParam;
    public String regionValueParam;
    String durationParam;
    String adultsParam;
    String checkInParam;
    String checkOutParam;
    String starsParam;
    String maxPriceParam;
    String personsParam;
    String childrenParam;
    String infantsParam;
    String hotelNameParam;
    String cityParam;
    String featuresParam;
    String operatorParam;
    String flightParam;
    String airlineParam;
    String flightClassParam;
    String transferParam;
    String beachParam;
    String minRatingCountParam;
    /**
     * Gates the applyCustomParams hook in buildQuery.
     */
    boolean customParams;
    /**
     * Gates applyTransfer in buildQuery; when false, the request's transfer choice is ignored.
     */
    boolean transferEnabled;
    String offerParam;
    String minRatingParam;
    public String countParam;
    public int maxResults;
    public int countValue;
    public QueryOptionList roomTypeFilter;
    public DestinationOptions topDestinationField;
    public DestinationOptions destinationField;
    public final OptionList durationField;
    public final OptionList personsField;
    public final OptionList starsField;
    public OptionList childAgeField;
    public OptionList secondChildAgeField;
    public OptionList thirdChildAgeField;
    public QueryOptionList ratingCountFilter;
    public QueryOptionList ratingFilter;
    public QueryOptionList recommendationFilter;
    public QueryOptionList airportFilter;
    public QueryOptionList operatorFilter;
    public QueryOptionList boardFilter;
    public final OptionList transferField;
    // Settings the engines fill in their constructors.
    public String baseUrl;
    public int startIndex;
    public String sessionKey;
    String cacheKey;
    String cookieName;
    public int defaultDays;
    public int resultOffset;
    public boolean hasCatalog;
    public boolean appendDefault;
    public String defaultAirport;
    public String defaultProvider;
    String ageValue;
    String dayValue;
    String countryCode;
    String languageCode;
    String defaultMeal;
    String defaultRoomType;
    String defaultFreetext1;
    String defaultFreetext2;
    String defaultFreetext3;
    int lastIndex;
    boolean hasPayment;
    String dateParam;
    String catchwordsParam;
    String roomTypeParam;
    String giataParam;
    String maxStopsParam;
    String extrasParam;
    String pauschal;
    String customParam;
    String customValueParam;
    // Translates an operator code of an older favourite into this engine's form; unchanged by default.
    public UnaryOperator<String> operatorMapper = UnaryOperator.identity();

    AbstractQueryBuilder() {
        version = "2";
        formatVersion = "2";
        defaultCountry = "";
        defaultRegion = "";
        defaultCity = "";
        defaultHotel = "";
        defaultOperator = "";
        exactDurationValue = "xdef";
        defaultBoard = "";
        defaultIndex = -1;
        requestCount = 0;
        appendCount = false;
        initialized = false;
        pageSize = 710;
        useRegion = false;
        dateFormat = "dd.MM.yyyy";
        enabled = true;
        listSeparator = ",";
        pathSlash = "/";
        customParams = false;
        transferEnabled = false;
        homeQuery = "";
        homeSuffix = "";
        durationField = createDurationOptions();
        personsField = createAdultsOptions();
        starsField = createStarsOptions();
        transferField = createTransferOptions();
    }

    private OptionList createTransferOptions() {
        OptionList list = new OptionList(this, transferParam);
        list.options = new Option[]{new Option("", "Beliebig"), new Option("1", "Mit Transfer"), new Option("2", "Ohne Transfer")};
        return list;
    }

    /**
     * Skips the parameter only when mapTravelType returns null; an empty mapped value is still
     * set.
     */
    private String applyTravelType(String url, String travelType) {
        String value = mapTravelType(travelType);
        return value != null ? UrlParams.setParam(url, travelTypeParam, value) : url;
    }

    /**
     * Only null skips the parameter, so the "" that mapStars returns for "", "0" and "1" still
     * sets starsParam with an empty value.
     */
    private String applyStars(String url, String stars) {
        String value = mapStars(stars);
        return value != null ? UrlParams.setParam(url, starsParam, value) : url;
    }

    /**
     * Returns the URL unchanged when the mapper yields null, so subclasses can leave the duration
     * out of the query entirely.
     */
    private String applyDuration(String url, EngineValues request) {
        String value;
        if (request.reisedauer.equals("xdef")) {
            // exact travel period: derive the day count from the chosen dates
            Calendar to = Calendar.getInstance();
            // Calendar.set takes a zero-based month, so the request's month fields must already
            // use that numbering. Example: travel from day 1 to day 8 of the same month gives
            // daysBetween 7, so formatDayRange(7, 7) is called.
            to.set(request.rueckflugYear, request.rueckflugMonth, request.rueckflugDay);
            Calendar from = Calendar.getInstance();
            from.set(request.hinflugYear, request.hinflugMonth, request.hinflugDay);
            int days = (int) daysBetween(from, to);
            value = formatDayRange(days, days);
            if (value == null) {
                return url;
            }
        } else {
            value = mapDuration(request.reisedauer);
            if (value == null) {
                return url;
            }
        }
        url = UrlParams.setParam(url, durationParam, value);
        return url;
    }

    /**
     * Unlike the travel-type and stars helpers, this one also skips an empty mapped value, as
     * judged by TextUtil.isEmpty.
     */
    private String applyTransfer(String url, String transfer) {
        String value = mapTransfer(transfer);
        return !TextUtil.isEmpty(value) ? UrlParams.setParam(url, transferParam, value) : url;
    }

    private OptionList createAdultsOptions() {
        OptionList list = new OptionList(this, adultsParam);
        list.options = new Option[]{new Option("1", "1 Person"), new Option("2", "2 Personen"), new Option("3", "3 Personen"),
                new Option("4", "4 Personen")};
        return list;
    }

    /**
     * Values other than "" (any) and "xdef" (exact dates) are "min|max" day ranges, for example
     * "9|12" or "7|21". mapDuration in each subclass turns these into its own form.
     */
    protected OptionList createDurationOptions() {
        OptionList list = new OptionList(this, durationParam);
        list.options = new Option[]{new Option("", "Beliebig"), new Option("xdef", "Genau wie angegeben"), new Option("7|7", "1 Woche"),
                new Option("6|8", "6-8 Tage"), new Option("9|12", "9-12 Tage"), new Option("13|16", "13-16 Tage"),
                new Option("14|14", "2 Wochen"), new Option("2|21", "ab 2 Tage"), new Option("3|21", "ab 3 Tage"),
                new Option("4|21", "ab 4 Tage"), new Option("5|21", "ab 5 Tage"), new Option("6|21", "ab 6 Tage"),
                new Option("7|21", "ab 7 Tage"), new Option("8|21", "ab 8 Tage"), new Option("9|21", "ab 9 Tage"),
                new Option("10|21", "ab 10 Tage"), new Option("11|21", "ab 11 Tage"), new Option("12|21", "ab 12 Tage"),
                new Option("13|21", "ab 13 Tage"), new Option("14|21", "ab 14 Tage"), new Option("15|21", "ab 15 Tage"),
                new Option("16|21", "ab 16 Tage"), new Option("21|21", "3 Wochen"), new Option("26|28", "4 Wochen"),
                new Option("15|22", "15-22 Tage"), new Option("22|29", "22-29 Tage")};
        return list;
    }

    /**
     * Counts one-day steps from a copy of from until it is no longer before to, so the caller's
     * Calendar is not moved. If to is not after from, the result is 0. The loop runs once per day,
     * so the cost grows with the span.
     */
    long daysBetween(Calendar from, Calendar to) {
        Calendar current = (Calendar) from.clone();
        long days = 0L;
        while (current.before(to)) {
            current.add(Calendar.DATE, 1);
            days += 1L;
        }
        return days;
    }

    /**
     * Example: with url "" and pathType 2, the result is pathPrefix + pathSeparator +
     * buildPath(2). pathBase is then added as the query, and the mapped travel type is set last.
     */
    protected String buildBaseUrl(String url, int pathType, String travelType) {
        // A null or empty URL falls back to pathPrefix. The base query is added before the
        // travel type is applied.
        return applyTravelType(UrlParams.addQuery((TextUtil.isEmpty(url) ? pathPrefix : url) + pathSeparator + buildPath(pathType), pathBase), travelType);
    }

    /**
     * Builds the engine's home page URL: path type 0 and travel type "2", followed by homeQuery
     * and homeSuffix. The region parameters are then set to defaultRegion and defaultFormat.
     */
    public String buildBaseUrl() {
        return UrlParams.setParam(UrlParams.setParam(buildBaseUrl(null, 0, "2") + homeQuery + homeSuffix, regionParam, defaultRegion), regionValueParam, defaultFormat);
    }

    public String buildQuery(EngineValues request) {
        // A region that is empty or equal to defaultFormat uses path type 2; any other region uses
        // 3.
        int pathType = !TextUtil.isEmpty(request.region) && !request.region.equals(defaultFormat) ? 3 : 2;
        String url = buildBaseUrl(request.currentDomain, pathType, request.darstellung);
        // These request fields are appended verbatim and only when non-empty, so each must already
        // be a complete query fragment. The same holds for extraQuery, and the order of appends
        // fixes the order in the URL.
        if (!request.katalog.equals("")) {
            url = url + request.katalog;
        }
        if (!request.navPos.equals("")) {
            url = url + request.navPos;
        }
        if (!extraQuery.equals("")) {
            url = url + extraQuery;
        }
        if (!request.flughafen.equals("")) {
            url = url + request.flughafen;
        }
        url = applyRoute(url, request);
        if (!request.freetext3.equals("")) {
            url = url + request.freetext3;
        }
        Calendar from = Calendar.getInstance();
        from.set(request.hinflugYear, request.hinflugMonth, request.hinflugDay);
        // The formatters may return "" to leave a date out; only non-empty results are appended.
        String fromDate = formatStartDate(from);
        Calendar to = Calendar.getInstance();
        to.set(request.rueckflugYear, request.rueckflugMonth, request.rueckflugDay);
        String toDate = formatEndDate(to);
        if (!fromDate.equals("")) {
            url = url + fromDate;
        }
        if (!toDate.equals("")) {
            url = url + toDate;
        }
        // Applies duration, then travellers, then stars. Each step receives the URL built by the
        // one before it.
        url = applyStars(applyTravellers(applyDuration(url, request), request), request.kategorie);
        if (!request.verpflegung.equals("")) {
            url = url + request.verpflegung;
        }
        if (!request.zimmerart.equals("")) {
            url = url + request.zimmerart;
        }
        if (!request.veranstalter.equals("")) {
            url = url + request.veranstalter;
        }
        if (!request.freetext1.equals("")) {
            url = url + request.freetext1;
        }
        if (!request.freetext2.equals("")) {
            url = url + request.freetext2;
        }
        if (transferEnabled) {
            url = applyTransfer(url, request.transfer);
        }
        // The custom parameters are applied before the stop limit, so applyMaxStops sees them.
        url = applyMaxStops(customParams ? applyCustomParams(url, request) : url, request.maxStoppsFlug);

        // price range
        if (providerType == 3) {
            // Examples: preisVon 300 with preisBis 0 gives "&xP=0300+9999&pmn=300&pmx=9999". Both
            // at or below 0 give "&xP=0000+0000&pmn=0" plus maxPriceParam with an empty value. 200
            // and 800 give "&xP=0200+0800&pmn=200" plus maxPriceParam=800.
            int minPrice = request.preisVon;
            if (minPrice > 0 && request.preisBis == 0) {
                url = url + "&xP=" + String.format(Locale.GERMAN, "%04d", request.preisVon) + "+"
                        + String.format(Locale.GERMAN, "%04d", 9999);
                url = url + "&pmn=" + request.preisVon;
                url = url + "&pmx=" + 9999;
            } else {
                if (minPrice <= 0 && request.preisBis <= 0) {
                    url = url + "&xP=0000+0000";
                } else {
                    url = url + "&xP=" + String.format(Locale.GERMAN, "%04d", request.preisVon) + "+"
                            + String.format(Locale.GERMAN, "%04d", request.preisBis);
                }
                if (request.preisVon >= 0) {
                    url = url + "&pmn=" + request.preisVon;
                } else {
                    url = url + "&pmn=0";
                }
                if (request.preisBis <= 0) {
                    url = url + "&" + maxPriceParam + "=";
                } else {
                    url = url + "&" + maxPriceParam + "=" + request.preisBis;
                }
            }
        } else if (request.preisBis > 0) {
            url = url + "&" + maxPriceParam + "=" + request.preisBis;
        }

        // hotelNameParam is always appended; it carries a value only when isValidCategory accepts
        // the route and a name was entered.
        if (isValidCategory(request.reiseziel, request.region) && !request.hotelname.equals("")) {
            url = url + "&" + hotelNameParam + "=" + request.hotelname;
        } else {
            url = url + "&" + hotelNameParam + "=";
        }

        // hotel features, encoded per provider
        if (request.hasAnyOption()) {
            int type = providerType;
            if (type == 1) {
                boolean beach = request.direkteStrandlage;
                if (beach && !request.kinderfreundlich) {
                    url = url + "&" + featuresParam + "=0000000000000040";
                } else if (!beach && request.kinderfreundlich) {
                    url = url + "&" + featuresParam + "=0000000000000800";
                } else if (beach && request.kinderfreundlich) {
                    url = url + "&" + featuresParam + "=0000000000000840";
                }
            } else if (type == 2) {
                if (request.direkteStrandlage) {
                    url = url + "&GT[bvstrand]=1";
                }
                if (request.kinderfreundlich) {
                    url = url + "&GT[bvkind]=1";
                }
            } else if (type != 3) {
                url = applyFeatures(url, request);
            } else {
                // "%5B%5D" is the URL-encoded "[]", so each chosen catchword adds one more element
                // to the same array parameter.
                url = url + "&isPresentCatchwords=true";
                if (request.direkteStrandlage) {
                    url = url + "&verschlagw%5B%5D=bea";
                }
                if (request.strandnah) {
                    url = url + "&verschlagw%5B%5D=ben";
                }
                if (request.kinderfreundlich) {
                    url = url + "&verschlagw%5B%5D=chf";
                }
                if (request.wellness) {
                    url = url + "&verschlagw%5B%5D=wel";
                }
            }
        } else {
            // defaultFilterParams is appended verbatim only when the request has no options at
            // all.
            url = url + defaultFilterParams;
        }
        return appendCount ? url + "&" + countParam + "=" + countValue : url;
    }

    protected abstract String buildPath(int pathType);

    /**
     * Hook for subclasses; the default accepts every pair, so a non-empty hotel name is always
     * sent.
     */
    public boolean isValidCategory(String origin, String destination) {
        return true;
    }

    /** Whether the URL is one of this engine's result pages: a page on its own host (cacheKey). */
    public boolean isResultPage(String url) {
        // A null URL gives false rather than an exception.
        return url != null && url.contains(cacheKey);
    }

    /**
     * Parses the current URL into the request through applyUrl and reports whether it did. Source
     * "tvip" always does so. Otherwise it does so only when the current domain contains the
     * checked substring or the source is "tfcs". Any exception is logged and reported as false.
     */
    boolean fetchTrafficData(String source, EngineValues request) {
        try {
            if (source.equals("tvip")) {
                applyUrl(request.currentUrl, request);
                return true;
            }
            if (!request.currentDomain.contains("traffics") && !source.equals("tfcs")) {
                return false;
            }
            applyUrl(request.currentUrl, request);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    abstract String formatEndDate(Calendar date);

    abstract String formatStartDate(Calendar date);

    protected abstract String mapTravelType(String travelType);

    protected String mapStars(String stars) {
        switch (stars) {
            case "":
            case "0":
            case "1":
                return "";
            default:
                return stars;
        }
    }

    protected abstract String mapDuration(String duration);

    protected abstract String mapTransfer(String transfer);

    /**
     * May return null, in which case applyDuration leaves the duration parameter out.
     */
    protected abstract String formatDayRange(int minDays, int maxDays);

    public abstract void applyUrl(String url, EngineValues request);

    protected abstract void setErrorMessage(String message);

    public abstract String combineParams(String first, String second, String third);

    // replaces the existing date parameters of a url with the given ones
    String updateDates(String url, String fromParam, String toParam) {
        if (url != null) {
            int start = url.indexOf(checkInParam + "=");
            if (start != -1) {
                int end = url.indexOf("&", start);
                url = url.replace(end == -1 ? url.substring(start) : url.substring(start, end), fromParam);
            }
            int toStart = url.indexOf(checkOutParam + "=");
            if (toStart != -1) {
                int toEnd = url.indexOf("&", toStart);
                url = url.replace(toEnd == -1 ? url.substring(toStart) : url.substring(toStart, toEnd), toParam);
            }
        }
        return url;
    }

    /**
     * Sets regionParam to the request's reiseziel, or defaultRegion when that is empty. It then
     * sets regionValueParam to the request's region, or defaultFormat when that is empty.
     */
    protected String applyRoute(String url, EngineValues request) {
        String withOrigin = UrlParams.setParam(url, regionParam, !request.reiseziel.equals("") ? request.reiseziel : defaultRegion);
        return !request.region.equals("") ? UrlParams.setParam(withOrigin, regionValueParam, request.region) : UrlParams.setParam(withOrigin, regionValueParam, defaultFormat);
    }

    protected String applyFeatures(String url, EngineValues request) {
        return url;
    }

    protected String applyMaxStops(String url, int maxStops) {
        return url;
    }

    /**
     * Always sets all four traveller parameters. erwachsene defaults to "2", and each kind value
     * left empty is sent as an empty value, so stale values in the URL are overwritten.
     */
    protected String applyTravellers(String url, EngineValues request) {
        String withAdults = UrlParams.setParam(url, personsParam, !request.erwachsene.equals("") ? request.erwachsene : "2");
        String withChild1 = UrlParams.setParam(withAdults, adultsParam, !request.kind1.equals("") ? request.kind1 : "");
        String withChild2 = UrlParams.setParam(withChild1, childrenParam, !request.kind2.equals("") ? request.kind2 : "");
        return !request.kind3.equals("") ? UrlParams.setParam(withChild2, infantsParam, request.kind3) : UrlParams.setParam(withChild2, infantsParam, "");
    }

    protected String applyCustomParams(String url, EngineValues request) {
        return url;
    }

    /**
     * The first option's value "" is one of the inputs that mapStars sends as an empty value.
     */
    protected OptionList createStarsOptions() {
        OptionList list = new OptionList(this, starsParam);
        list.options = new Option[]{new Option("", "ab 1 Stern"), new Option("2", "ab 2 Sterne"), new Option("3", "ab 3 Sterne"),
                new Option("4", "ab 4 Sterne"), new Option("5", "ab 5 Sterne")};
        return list;
    }

    /**
     * Builds an age list bound to the given parameter name: "" means no child, "1" is the under-2
     * choice, and "2" to "17" are ages in years.
     */
    protected OptionList createAgeField(String param) {
        OptionList list = new OptionList(this, param);
        list.options = new Option[]{new Option("", "---"), new Option("1", "Unter 2 J."), new Option("2", "2 Jahre"),
                new Option("3", "3 Jahre"), new Option("4", "4 Jahre"), new Option("5", "5 Jahre"), new Option("6", "6 Jahre"),
                new Option("7", "7 Jahre"), new Option("8", "8 Jahre"), new Option("9", "9 Jahre"), new Option("10", "10 Jahre"),
                new Option("11", "11 Jahre"), new Option("12", "12 Jahre"), new Option("13", "13 Jahre"),
                new Option("14", "14 Jahre"), new Option("15", "15 Jahre"), new Option("16", "16 Jahre"),
                new Option("17", "17 Jahre")};
        return list;
    }
}
