/*
 * Configures one travel search URL handler. The constructor first stores fixed site settings such
 * as the partner id, URL pieces and session keys, then builds the dropdown lists the handler keeps
 * as filter fields. Four of these lists come from methods in this class: airports, a full and a
 * short destination list, and tour operators. The age, board, star rating, review count,
 * recommendation and room type fields come from other builders called in the same constructor.
 * Each builder receives the current value of a parameter-name field, so those names must hold
 * their final values before the builders run.
 */
package app.query;

public class TravelBookingConfig extends TravelSearchUrlHandler {
    /**
     * Package-private, so instances can be created only from within app.query; the scalar settings
     * come first and the option lists last.
     */
    TravelBookingConfig() {
        this.version = "YOUR_PARTNER_ID";
        this.startIndex = 4;
        this.baseUrl = "tv2ip";
        this.pathPrefix = "https://www.travel-portal.example/";
        this.pathSeparator = "tbe.html";
        this.catchwordsParam = "attr";
        this.listSeparator = ",";
        // pathBase is built from version, so version must be assigned first; moving this line
        // above it would bake in whatever version held before, rather than the partner id.
        this.pathBase = "pid=" + this.version;
        this.cacheKey = ".partner-app.tbe2.io.";
        this.cookieName = "";
        this.sessionKey = "POS";
        this.maxResults = 10;
        this.pageSize = 0;
        // Each builder receives the value of its parameter-name field, not the field itself, so
        // for example airportParam must already hold its final name when this line runs.
        this.airportFilter = airportOptions();
        // The shorter destination list goes to topDestinationField and the full one to destinationField.
        // Both use the same region and region-value parameters.
        this.topDestinationField = shortDestinationOptions();
        this.destinationField = destinationOptions();
        // The same builder makes all three age fields, keyed in turn by adultsParam, childrenParam
        // and infantsParam; the field names and parameter names pair up by position only.
        this.childAgeField = createAgeField(this.adultsParam);
        this.secondChildAgeField = createAgeField(this.childrenParam);
        this.thirdChildAgeField = createAgeField(this.infantsParam);
        // Operators, boards and the four rating-style lists follow; of these, only operatorOptions
        // is defined in this class.
        this.operatorFilter = operatorOptions();
        this.boardFilter = buildBoardOptions();
        this.ratingFilter = buildStarRatingOptions();
        this.ratingCountFilter = buildReviewCountOptions();
        this.recommendationFilter = buildRecommendationOptions();
        this.roomTypeFilter = buildRoomTypeOptions();
    }

    /**
     * Single-choice airport list keyed by airportParam. The empty value comes first and stands for
     * all airports. "MULTI" can be selected but is not an airport code, so code that reads the
     * selection cannot treat every value as an airport.
     */
    QueryOptionList airportOptions() {
        // The list is built as an ExclusiveOptionList but returned under the base type
        // QueryOptionList, so a caller needing the subtype must cast.
        ExclusiveOptionList dropdown = new ExclusiveOptionList(this, this.airportParam);
        // After the empty and MULTI entries, every value is a three-letter code labelled with a
        // city name. The order is not alphabetical, so a code's position in the array cannot be
        // derived from the code.
        dropdown.options = new Option[]{new Option("", "Alle Abflughäfen"), new Option("MULTI", "Mehrfachauswahl"), new Option("FRA", "Frankfurt"), new Option("DUS", "Düsseldorf"), new Option("MUC", "München"), new Option("STR", "Stuttgart"), new Option("HAM", "Hamburg"), new Option("CGN", "Köln/Bonn"), new Option("HAJ", "Hannover"), new Option("TXL", "Berlin Tegel"), new Option("SXF", "Berlin Schönefeld"), new Option("LEJ", "Leipzig"), new Option("NUE", "Nürnberg"), new Option("BRE", "Bremen"), new Option("DTM", "Dortmund"), new Option("DRS", "Dresden"), new Option("FMO", "Münster-Osnabrück"), new Option("PAD", "Paderborn"), new Option("ERF", "Erfurt"), new Option("FDH", "Friedrichshafen"), new Option("HHN", "Hahn"), new Option("KSF", "Kassel"), new Option("FKB", "Karlsruhe"), new Option("FMM", "Memmingen"), new Option("RLG", "Rostock"), new Option("SCN", "Saarbrücken"), new Option("ZQW", "Zweibrücken"), new Option("VIE", "Wien"), new Option("SZG", "Salzburg"), new Option("INN", "Innsbruck"), new Option("KLU", "Klagenfurt"), new Option("GRZ", "Graz"), new Option("LNZ", "Linz"), new Option("ZRH", "Zürich"), new Option("BSL", "Basel"), new Option("BRN", "Bern"), new Option("GVA", "Genf"), new Option("AMS", "Amsterdam"), new Option("EIN", "Eindhoven"), new Option("MST", "Maastricht")};
        return dropdown;
    }

    DestinationOptions destinationOptions() {
        // Unlike the airport and operator lists, this one is keyed by two parameters, regionParam
        // and regionValueParam, and each CodedOption carries two codes plus a label.
        DestinationOptions dropdown = new DestinationOptions(this, this.regionParam, this.regionValueParam);
        // In this data an empty second code marks a broad entry, such as ("9003", "", "Spanien
        // alle"), while entries that repeat a first code with a filled second code, such as
        // ("9003", "1008", "Gran Canaria"), name places inside it. A code value alone does not
        // identify a place: "1031" is the first code of Kroatien and the second code of Costa
        // Blanca.
        dropdown.options = new CodedOption[]{new CodedOption("", "", "Alle Ziele"), new CodedOption("3001", "", "Deutschland Nord"), new CodedOption("3003", "", "Deutschland Süd"), new CodedOption("3002", "", "Deutschland Ost"), new CodedOption("3004", "", "Deutschland West"), new CodedOption("3005", "", "Österreich"), new CodedOption("1009", "", "Italien"), new CodedOption("1031", "", "Kroatien"), new CodedOption("1023", "", "Frankreich"), new CodedOption("3006", "", "Schweiz"), new CodedOption("3003", "1350", "Allgäu"), new CodedOption("3003", "1366", "Bayerische Alpen"), new CodedOption("3003", "1349", "Bayerischer Wald"), new CodedOption("3003", "1371", "Berchtesgadener Land"), new CodedOption("3003", "1351", "Bodensee & Umgebung"), new CodedOption("3003", "1343", "Oberbayern"), new CodedOption("3003", "1342", "Schwarzwald"), new CodedOption("3003", "1376", "Hochschwarzwald"), new CodedOption("3001", "1359", "Nordseeküste"), new CodedOption("3001", "1332", "Hamburg"), new CodedOption("3001", "1361", "Ostseeküste (D-Nord)"), new CodedOption("3002", "1358", "Ostseeküste (D-Ost)"), new CodedOption("3002", "1356", "Usedom"), new CodedOption("3002", "1355", "Rügen"), new CodedOption("3002", "1329", "Berlin"), new CodedOption("3005", "1326", "Osttirol"), new CodedOption("3005", "1324", "Salzburger Land"), new CodedOption("3005", "3068", "Tirol"), new CodedOption("3005", "1295", "Vorarlberg"), new CodedOption("3005", "1317", "Wien & Umgebung"), new CodedOption("1009", "1115", "Südtirol"), new CodedOption("1009", "1121", "Gardasee"), new CodedOption("1009", "1110", "Toskana"), new CodedOption("1009", "1104", "Venetien"), new CodedOption("1023", "1257", "Cote d´Azur"), new CodedOption("1023", "1249", "Paris & Umgebung"), new CodedOption("1023", "1254", "Disneyland Paris & Umgebung"), new CodedOption("3007", "1296", "Niederlande"), new CodedOption("3007", "1297", "Belgien"), new CodedOption("1001", "1002", "Mallorca"), new CodedOption("1005", "1047", "Türkei - Antalya & Belek"), new CodedOption("1005", "1050", "Türkei - Side & Alanya"), new CodedOption("1012", "1137", "Hurghada & Safaga"), new CodedOption("9003", "1008", "Gran Canaria"), new CodedOption("9003", "1011", "Fuerteventura"), new CodedOption("9003", "1006", "Teneriffa"), new CodedOption("9003", "1010", "Lanzarote"), new CodedOption("1002", "", "Kanaren alle"), new CodedOption("9004", "1085", "Kreta"), new CodedOption("9004", "1058", "Korfu"), new CodedOption("9004", "1059", "Kos"), new CodedOption("9004", "1086", "Rhodos"), new CodedOption("1032", "", "Bulgarien"), new CodedOption("1021", "", "Zypern"), new CodedOption("9004", "", "Griechenland"), new CodedOption("1001", "1001", "Ibiza"), new CodedOption("1001", "1004", "Menorca"), new CodedOption("1001", "", "Balearen alle"), new CodedOption("1003", "1019", "Madeira"), new CodedOption("1003", "", "Portugal"), new CodedOption("9003", "", "Spanien alle"), new CodedOption("9003", "1037", "Costa Barcelona"), new CodedOption("9003", "1031", "Costa Blanca"), new CodedOption("9003", "1038", "Costa Brava"), new CodedOption("9003", "1030", "Costa de Almeria"), new CodedOption("9003", "1028", "Costa de la Luz"), new CodedOption("9003", "1029", "Costa del Sol"), new CodedOption("9003", "1040", "Costa Dorada"), new CodedOption("1012", "", "Ägypten")};
        return dropdown;
    }

    DestinationOptions shortDestinationOptions() {
        // Built the same way as destinationOptions, with the same two parameters but a different
        // selection. It has no entries for Germany, Austria or Switzerland, and it adds long-haul
        // ones such as Thailand, Dubai and Mexiko.
        DestinationOptions dropdown = new DestinationOptions(this, this.regionParam, this.regionValueParam);
        // Entries with the same label carry the same code pair in both destination lists, for
        // example Mallorca as ("1001", "1002"). One pair differs only in its label: ("1009", "")
        // reads "Italien" in the full list and "Italien/Malta" here.
        dropdown.options = new CodedOption[]{new CodedOption("", "", "Alle Ziele"), new CodedOption("1001", "1002", "Mallorca"), new CodedOption("1005", "1047", "Türkei - Antalya & Belek"), new CodedOption("1005", "1050", "Türkei - Side & Alanya"), new CodedOption("1012", "1137", "Hurghada & Safaga"), new CodedOption("9003", "1008", "Gran Canaria"), new CodedOption("9003", "1011", "Fuerteventura"), new CodedOption("9003", "1006", "Teneriffa"), new CodedOption("9003", "1010", "Lanzarote"), new CodedOption("1002", "", "Kanaren alle"), new CodedOption("9004", "1085", "Kreta"), new CodedOption("9004", "1058", "Korfu"), new CodedOption("9004", "1059", "Kos"), new CodedOption("9004", "1086", "Rhodos"), new CodedOption("1032", "", "Bulgarien"), new CodedOption("1021", "", "Zypern"), new CodedOption("9004", "", "Griechenland"), new CodedOption("1001", "1001", "Ibiza"), new CodedOption("1001", "1004", "Menorca"), new CodedOption("1001", "", "Balearen alle"), new CodedOption("1003", "1018", "Faro & Algarve"), new CodedOption("1003", "1019", "Madeira"), new CodedOption("1003", "", "Portugal"), new CodedOption("1012", "", "Ägypten"), new CodedOption("9000", "", "Tunesien"), new CodedOption("9003", "", "Spanien alle"), new CodedOption("9003", "1037", "Costa Barcelona"), new CodedOption("9003", "1031", "Costa Blanca"), new CodedOption("9003", "1038", "Costa Brava"), new CodedOption("9003", "1030", "Costa de Almeria"), new CodedOption("9003", "1028", "Costa de la Luz"), new CodedOption("9003", "1029", "Costa del Sol"), new CodedOption("9003", "1040", "Costa Dorada"), new CodedOption("1015", "", "Dominikanische Republik"), new CodedOption("1018", "", "Mexiko"), new CodedOption("1014", "", "Kuba"), new CodedOption("1016", "", "Karibik alle"), new CodedOption("1028", "", "Thailand"), new CodedOption("1022", "1236", "Dubai"), new CodedOption("1022", "1237", "Abu Dhabi"), new CodedOption("1022", "", "Arabische Emirate alle"), new CodedOption("1011", "", "Marokko"), new CodedOption("1034", "1411", "Malediven"), new CodedOption("1034", "1409", "Mauritius"), new CodedOption("1034", "1412", "Seychellen"), new CodedOption("1034", "", "Indischer Ozean (alle)"), new CodedOption("1009", "1109", "Kalabrien"), new CodedOption("1019", "1206", "Bali"), new CodedOption("1019", "", "Asien alle"), new CodedOption("1013", "", "Afrika alle"), new CodedOption("1009", "", "Italien/Malta"), new CodedOption("1031", "", "Kroatien"), new CodedOption("1023", "", "Frankreich")};
        return dropdown;
    }

    QueryOptionList operatorOptions() {
        // Keyed by catalogParam; like the airport list, the CommaOptionList is returned under the
        // base type QueryOptionList.
        CommaOptionList dropdown = new CommaOptionList(this, this.catalogParam);
        // After "" and "MULTI", the first entries are groups whose value joins several operator
        // codes with commas, so one choice stands for all of them. The first two groups each come
        // as a pair in which the second value keeps every code of the first and adds more. Every
        // later entry holds a single code.
        dropdown.options = new Option[]{new Option("", "Alle"), new Option("MULTI", "Mehrfachauswahl"), new Option("TUID,FLYD,ATID,FOX", "TUI Gruppe (TUI, 1-2-fly, airtours...)"), new Option("TUID,XTUI,FLYD,FLYX,ATID,FOX", "TUI Gruppe (inkl. X-Veranstalter)"), new Option("ITS,ITSB,ITT,JAHN,JAHN_AT,TJAE,DER,MWR", "Rewe Gruppe (ITS, Jahn, Tjaereborg...)"), new Option("ITS,ITSB,ITT,ITSX,JAHN,JAHN_AT,XJAH,TJAE,TJAX,DER,XDER,MWR,MWRX", "Rewe Gruppe (inkl. X-Veranstalter)"), new Option("ALL,XALL,BYE", "alltours Gruppe (inkl. X-Veranstalter)"), new Option("ALL", "alltours"), new Option("XALL", "alltours Dynamisch X"), new Option("ATID", "Airtours"), new Option("ALD", "Aldiana"), new Option("XALD", "Aldiana Dynamisch X"), new Option("ANEX", "Anex Tour"), new Option("XANE", "Anex Tour Dynamisch X"), new Option("ATK", "Attika Reisen"), new Option("BIG", "BigXtra"), new Option("XBIG", "BigXtra Dynamisch X"), new Option("BU", "Bucher Reisen"), new Option("XBU", "Bucher Reisen X"), new Option("BYE", "byebye"), new Option("CLEV", "Clevertours"), new Option("COR", "Coral Travel"), new Option("DER", "DER TOUR"), new Option("XDER", "DER TOUR Dynamisch X"), new Option("DTA", "dta Touristik"), new Option("ECC", "Ecco Reisen"), new Option("XECC", "Ecco Reisen Dynamisch X"), new Option("ETI", "ETI"), new Option("XETI", "ETI Dynamisch X"), new Option("FLYD", "1-2-fly"), new Option("FLYX", "1-2-fly Dynamisch X"), new Option("FER", "FERIEN Touristik"), new Option("FIT", "FIT Reisen"), new Option("XFIT", "FIT Reisen Dynamisch X"), new Option("FOR", "For You Travel"), new Option("FORK", "For You Travel Katalog"), new Option("FOX", "FOX Tours"), new Option("FTI", "FTI"), new Option("XFTI", "FTI Dynamisch X"), new Option("5VF", "5 vor Flug"), new Option("X5VF", "5 vor Flug Dynamisch X"), new Option("HOCL", "HolidayCloud"), new Option("ITS", "ITS"), new Option("ITSX", "ITS Dynamisch X"), new Option("ITSB", "ITS Billa"), new Option("ITT", "ITS Ferien Pur"), new Option("JAHN", "Jahn Reisen"), new Option("XJAH", "Jahn Reisen Dynamisch X"), new Option("JAHN_AT", "Jahn Reisen Austria"), new Option("JT", "JT Touristik"), new Option("LMX", "LMX Touristik"), new Option("XLMX", "LMX Touristik Dynamisch X"), new Option("LMXI", "LMX Touristik International"), new Option("LUX", "Luxair Tours"), new Option("HERM", "Maris Reisen"), new Option("MED", "Medina Reisen"), new Option("MPR", "Mediplus Reisen"), new Option("MWR", "Meiers Weltreisen"), new Option("XMWR", "Meiers Weltreisen Dynamisch X"), new Option("OLI", "Olimar"), new Option("PHX", "Phoenix Reisen"), new Option("RHOM", "Rhomberg Reisen"), new Option("RIVA", "I. D. Riva Tours"), new Option("OGE", "Öger Tours"), new Option("XOGE", "Öger Tours Dynamisch X"), new Option("SLR", "Schauinsland"), new Option("SLRD", "Schauinsland Dynamisch X"), new Option("XPOD", "tropo (Opodo Tours)"), new Option("TISC", "Tischler Reisen"), new Option("TJAX", "TRAVELIX"), new Option("TUID", "TUI"), new Option("XTUI", "TUI Dynamisch X"), new Option("VTO", "Vtours"), new Option("XPUR", "XPUR")};
        return dropdown;
    }
}
