package app.query;

import form.FormBuilder;
import app.log.Logger;
import util.TextUtil;
import web.UrlParams;
import java.util.Calendar;
import java.util.Locale;

public abstract class AbstractQueryBuilder implements FormBuilder {
    String partnerId = "YOUR_PARTNER_ID";
    public int providerType = 0;
    public String name;
    public int index = 0;
    public boolean selected = false;
    public String defaultBaseUrl;
    String searchPath;
    String baseQuery;
    public String title;
    String sessionParam;
    String extraQuery;
    protected final String version;
    public String homeSuffix;
    protected String defaultOrigin;
    protected String defaultDestination;
    public String detailUrl;
    public String homeQuery;
    protected final String formatVersion;
    protected final String defaultCountry;
    protected final String defaultRegion;
    protected final String defaultCity;
    String languageParam;
    protected final String defaultHotel;
    protected final String defaultOperator;
    protected final String exactDurationValue;
    public String logoUrl;
    String defaultFilterParams;
    String boardParam;
    String roomParam;
    String catalogParam;
    String sortParam;
    protected final String defaultBoard;
    protected final int defaultIndex;
    public int requestCount;
    boolean appendCount;
    public boolean initialized;
    public int pageSize;
    boolean useCache;
    String dateFormat;
    public boolean enabled;
    public String listSeparator;
    public String pathSlash;
    String travelTypeParam;
    String regionParam;
    String countryParam;
    public String originParam;
    public String destinationParam;
    String durationParam;
    String adultsParam;
    String dateFromParam;
    String dateToParam;
    String starsParam;
    String maxPriceParam;
    String child1AgeParam;
    String child2AgeParam;
    String child3AgeParam;
    String codeParam;
    String hotelNameParam;
    String cityParam;
    String featuresParam;
    String operatorParam;
    String flightParam;
    String airlineParam;
    String flightClassParam;
    String transferParam;
    String beachParam;
    String pageParam;
    boolean customParams;
    boolean transferEnabled;
    String offerParam;
    String currencyParam;
    public String countParam;
    public int maxResults;
    public int countValue;
    public FormField regionField;
    public InputField departureDateField;
    public InputField returnDateField;
    public final OptionList durationOptions;
    public final OptionList adultsOptions;
    public final OptionList starsOptions;
    public OptionList child1AgeOptions;
    public OptionList child2AgeOptions;
    public OptionList child3AgeOptions;
    public FormField mealField;
    public FormField roomField;
    public FormField categoryField;
    public FormField extraField;
    public FormField priceField;
    public FormField dateField;
    public final OptionList transferOptions;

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
        useCache = false;
        dateFormat = "dd.MM.yyyy";
        enabled = true;
        listSeparator = ",";
        pathSlash = "/";
        customParams = false;
        transferEnabled = false;
        // These create methods run inside the base constructor. An override in a subclass
        // therefore runs before that subclass's own field initializers, and each list captures the
        // parameter field as it stands at this point.
        durationOptions = createDurationOptions();
        adultsOptions = createAdultsOptions();
        starsOptions = createStarsOptions();
        transferOptions = createTransferOptions();
    }

    private OptionList createTransferOptions() {
        OptionList list = new OptionList(this, transferParam);
        list.options = new Option[]{new Option("", "Beliebig"), new Option("1", "Mit Transfer"), new Option("2", "Ohne Transfer")};
        return list;
    }

    private String applyTravelType(String url, String travelType) {
        String value = mapTravelType(travelType);
        return value != null ? UrlParams.setParam(url, travelTypeParam, value) : url;
    }

    private String applyStars(String url, String stars) {
        String value = mapStars(stars);
        return value != null ? UrlParams.setParam(url, starsParam, value) : url;
    }

    private String applyDuration(String url, SearchRequest request) {
        String value;
        // "xdef" is the same value as exactDurationValue and the "Genau wie angegeben" option.
        if (request.duration.equals("xdef")) {
            // exact travel period: derive the day count from the chosen dates
            Calendar to = Calendar.getInstance();
            to.set(request.toYear, request.toMonth, request.toDay);
            Calendar from = Calendar.getInstance();
            from.set(request.fromYear, request.fromMonth, request.fromDay);
            int days = (int) daysBetween(from, to);
            // Passing the same day count as minimum and maximum requests exactly that length. If
            // the subclass returns null, the duration parameter is left out.
            value = mapDurationRange(days, days);
            if (value == null) {
                return url;
            }
        } else {
            value = mapDuration(request.duration);
            if (value == null) {
                return url;
            }
        }
        url = UrlParams.setParam(url, durationParam, value);
        return url;
    }

    private String applyTransfer(String url, String transfer) {
        String value = mapTransfer(transfer);
        // Unlike stars, a null or empty transfer value leaves the URL unchanged.
        return !TextUtil.isEmpty(value) ? UrlParams.setParam(url, transferParam, value) : url;
    }

    private OptionList createAdultsOptions() {
        OptionList list = new OptionList(this, adultsParam);
        list.options = new Option[]{new Option("1", "1 Person"), new Option("2", "2 Personen"), new Option("3", "3 Personen"),
                new Option("4", "4 Personen")};
        return list;
    }

    protected OptionList createDurationOptions() {
        OptionList list = new OptionList(this, durationParam);
        // Each value except "" and "xdef" has the form minimum|maximum days.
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
     * Counts whole days by stepping one day at a time, so the cost grows with the gap. It returns
     * 0 when from is not before to. Example: 1 July to 8 July gives 7.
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

    protected String buildBaseUrl(String url, int pathType, String travelType) {
        // A null or empty URL falls back to defaultBaseUrl. The base query is added before the
        // travel type is applied.
        return applyTravelType(UrlParams.addQuery((TextUtil.isEmpty(url) ? defaultBaseUrl : url) + searchPath + typeSegment(pathType), baseQuery), travelType);
    }

    public String buildStartUrl() {
        // The start URL uses path type 0 and travel type "2", with the default origin and
        // destination.
        return UrlParams.setParam(UrlParams.setParam(buildBaseUrl(null, 0, "2") + homeQuery + homeSuffix, originParam, defaultOrigin), destinationParam, defaultDestination);
    }

    public String buildSearchUrl(SearchRequest request) {
        // A destination that is set and differs from the default selects path type 3. Otherwise
        // path type 2 is used.
        int pathType = !TextUtil.isEmpty(request.destination) && !request.destination.equals(defaultDestination) ? 3 : 2;
        String url = buildBaseUrl(request.baseUrl, pathType, request.travelType);
        // The request's query fragments must be non-null, because equals is called on each one.
        // They are appended verbatim, in this order.
        if (!request.prefixQuery.equals("")) {
            url = url + request.prefixQuery;
        }
        if (!request.regionQuery.equals("")) {
            url = url + request.regionQuery;
        }
        if (!extraQuery.equals("")) {
            url = url + extraQuery;
        }
        if (!request.hotelQuery.equals("")) {
            url = url + request.hotelQuery;
        }
        url = applyRoute(url, request);
        if (!request.routeQuery.equals("")) {
            url = url + request.routeQuery;
        }
        Calendar from = Calendar.getInstance();
        from.set(request.fromYear, request.fromMonth, request.fromDay);
        String fromDate = formatFromDate(from);
        Calendar to = Calendar.getInstance();
        to.set(request.toYear, request.toMonth, request.toDay);
        String toDate = formatToDate(to);
        if (!fromDate.equals("")) {
            url = url + fromDate;
        }
        if (!toDate.equals("")) {
            url = url + toDate;
        }
        // Parameters are applied in this order: duration, then travellers, then stars.
        url = applyStars(applyTravellers(applyDuration(url, request), request), request.stars);
        if (!request.boardQuery.equals("")) {
            url = url + request.boardQuery;
        }
        if (!request.roomQuery.equals("")) {
            url = url + request.roomQuery;
        }
        if (!request.operatorQuery.equals("")) {
            url = url + request.operatorQuery;
        }
        if (!request.categoryQuery.equals("")) {
            url = url + request.categoryQuery;
        }
        if (!request.sortQuery.equals("")) {
            url = url + request.sortQuery;
        }
        if (transferEnabled) {
            url = applyTransfer(url, request.transfer);
        }
        // The custom parameters are applied before sorting, so applySort sees them.
        url = applySort(customParams ? applyCustom(url, request) : url, request.sortOrder);

        // price range
        if (providerType == 3) {
            int minPrice = request.minPrice;
            if (minPrice > 0 && request.maxPrice == 0) {
                url = url + "&xP=" + String.format(Locale.GERMAN, "%04d", request.minPrice) + "+"
                        + String.format(Locale.GERMAN, "%04d", 9999);
                url = url + "&pmn=" + request.minPrice;
                url = url + "&pmx=" + 9999;
            } else {
                // With neither bound above zero, this sends xP=0000+0000, pmn=0 and an empty
                // maximum parameter.
                if (minPrice <= 0 && request.maxPrice <= 0) {
                    url = url + "&xP=0000+0000";
                } else {
                    url = url + "&xP=" + String.format(Locale.GERMAN, "%04d", request.minPrice) + "+"
                            + String.format(Locale.GERMAN, "%04d", request.maxPrice);
                }
                if (request.minPrice >= 0) {
                    url = url + "&pmn=" + request.minPrice;
                } else {
                    url = url + "&pmn=0";
                }
                if (request.maxPrice <= 0) {
                    url = url + "&" + maxPriceParam + "=";
                } else {
                    url = url + "&" + maxPriceParam + "=" + request.maxPrice;
                }
            }
        } else if (request.maxPrice > 0) {
            url = url + "&" + maxPriceParam + "=" + request.maxPrice;
        }

        // The code parameter is always appended. Its value stays empty when the route is not
        // supported or no code is given.
        if (supportsRoute(request.origin, request.destination) && !request.code.equals("")) {
            url = url + "&" + codeParam + "=" + request.code;
        } else {
            url = url + "&" + codeParam + "=";
        }

        // hotel features, encoded per provider
        if (request.hasFeatures()) {
            int type = providerType;
            if (type == 1) {
                boolean beach = request.beach;
                if (beach && !request.childFriendly) {
                    url = url + "&" + featuresParam + "=0000000000000040";
                } else if (!beach && request.childFriendly) {
                    url = url + "&" + featuresParam + "=0000000000000800";
                } else if (beach && request.childFriendly) {
                    url = url + "&" + featuresParam + "=0000000000000840";
                }
            } else if (type == 2) {
                if (request.beach) {
                    url = url + "&GT[bvstrand]=1";
                }
                if (request.childFriendly) {
                    url = url + "&GT[bvkind]=1";
                }
            } else if (type != 3) {
                url = applyFeatures(url, request);
            } else {
                // Type 3 always sends this marker once any feature is requested. Each feature then
                // adds another value of the same URL-encoded array parameter.
                url = url + "&isPresentCatchwords=true";
                if (request.beach) {
                    url = url + "&verschlagw%5B%5D=bea";
                }
                if (request.extraFeature) {
                    url = url + "&verschlagw%5B%5D=ben";
                }
                if (request.childFriendly) {
                    url = url + "&verschlagw%5B%5D=chf";
                }
                if (request.wellness) {
                    url = url + "&verschlagw%5B%5D=wel";
                }
            }
        } else {
            // The default filter parameters are added only when no feature is requested.
            url = url + defaultFilterParams;
        }
        // When enabled, the count parameter is always the last one appended.
        return appendCount ? url + "&" + countParam + "=" + countValue : url;
    }

    protected abstract String typeSegment(int pathType);

    public boolean supportsRoute(String origin, String destination) {
        return true;
    }

    public abstract boolean accepts(String value);

    boolean importLink(String source, SearchRequest request) {
        try {
            // A "tvip" source is always parsed. Other sources are parsed only when the source is
            // "tfcs" or the base URL contains the checked marker. Any exception is logged and
            // reported as false.
            if (source.equals("tvip")) {
                request.load(LinkParser.parse(request.sourceUrl), request.sourceUrl, false);
                return true;
            }
            if (!request.baseUrl.contains("traffics") && !source.equals("tfcs")) {
                return false;
            }
            request.load(LinkParser.parse(request.sourceUrl), request.sourceUrl, false);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    abstract String formatToDate(Calendar date);

    abstract String formatFromDate(Calendar date);

    protected abstract String mapTravelType(String travelType);

    /**
     * "", "0" and "1" all map to "". Because that result is not null, applyStars still writes the
     * stars parameter, with an empty value.
     */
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

    protected abstract String mapDurationRange(int minDays, int maxDays);

    public abstract void applyUrl(String url, SearchRequest request);

    abstract void setup(String value);

    public abstract String buildDetailUrl(String first, String second, String third);

    // replaces the existing date parameters of a url with the given ones
    String replaceDateParams(String url, String fromParam, String toParam) {
        if (url != null) {
            int start = url.indexOf(dateFromParam + "=");
            if (start != -1) {
                int end = url.indexOf("&", start);
                // String.replace changes every occurrence of the matched segment, not just the
                // first.
                url = url.replace(end == -1 ? url.substring(start) : url.substring(start, end), fromParam);
            }
            int toStart = url.indexOf(dateToParam + "=");
            if (toStart != -1) {
                int toEnd = url.indexOf("&", toStart);
                url = url.replace(toEnd == -1 ? url.substring(toStart) : url.substring(toStart, toEnd), toParam);
            }
        }
        return url;
    }

    protected String applyRoute(String url, SearchRequest request) {
        // Origin and destination fall back to the defaults when the request leaves them empty.
        // Both parameters are therefore always written.
        String withOrigin = UrlParams.setParam(url, originParam, !request.origin.equals("") ? request.origin : defaultOrigin);
        return !request.destination.equals("") ? UrlParams.setParam(withOrigin, destinationParam, request.destination) : UrlParams.setParam(withOrigin, destinationParam, defaultDestination);
    }

    protected String applyFeatures(String url, SearchRequest request) {
        return url;
    }

    protected String applySort(String url, int sortOrder) {
        return url;
    }

    protected String applyTravellers(String url, SearchRequest request) {
        // Adults default to "2". Child ages with no value are still written as empty parameters.
        String withAdults = UrlParams.setParam(url, adultsParam, !request.adults.equals("") ? request.adults : "2");
        String withChild1 = UrlParams.setParam(withAdults, child1AgeParam, !request.child1Age.equals("") ? request.child1Age : "");
        String withChild2 = UrlParams.setParam(withChild1, child2AgeParam, !request.child2Age.equals("") ? request.child2Age : "");
        return !request.child3Age.equals("") ? UrlParams.setParam(withChild2, child3AgeParam, request.child3Age) : UrlParams.setParam(withChild2, child3AgeParam, "");
    }

    protected String applyCustom(String url, SearchRequest request) {
        return url;
    }

    protected OptionList createStarsOptions() {
        OptionList list = new OptionList(this, starsParam);
        // The empty value means at least one star, which matches the result of mapStars.
        list.options = new Option[]{new Option("", "ab 1 Stern"), new Option("2", "ab 2 Sterne"), new Option("3", "ab 3 Sterne"),
                new Option("4", "ab 4 Sterne"), new Option("5", "ab 5 Sterne")};
        return list;
    }

    protected OptionList createChildAgeOptions(String param) {
        OptionList list = new OptionList(this, param);
        // The value "1" stands for all ages under 2.
        list.options = new Option[]{new Option("", "---"), new Option("1", "Unter 2 J."), new Option("2", "2 Jahre"),
                new Option("3", "3 Jahre"), new Option("4", "4 Jahre"), new Option("5", "5 Jahre"), new Option("6", "6 Jahre"),
                new Option("7", "7 Jahre"), new Option("8", "8 Jahre"), new Option("9", "9 Jahre"), new Option("10", "10 Jahre"),
                new Option("11", "11 Jahre"), new Option("12", "12 Jahre"), new Option("13", "13 Jahre"),
                new Option("14", "14 Jahre"), new Option("15", "15 Jahre"), new Option("16", "16 Jahre"),
                new Option("17", "17 Jahre")};
        return list;
    }
}
