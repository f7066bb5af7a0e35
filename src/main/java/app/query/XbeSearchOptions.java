/*
 * Sets up the XBE search: the constructor assigns inherited settings and then builds the option
 * lists, each bound to one query parameter. Each builder creates a list of the class that fits its
 * values, fills the options array and returns it. The list's lookups then map codes or
 * "&param=code" fragments back to indexes, falling back to index 0 when nothing matches. Order in
 * the constructor matters where a builder reads a field assigned earlier, as buildRatingOptions
 * does with minRatingParam.
 */
package app.query;

import util.TextUtil;

/**
 * Query settings and option lists of the XBE search.
 */

public class XbeSearchOptions extends BookingTracker {

	XbeSearchOptions() {

		// Assigned before pathBase, which embeds version as the AGENT value; if it were set later,
		// pathBase would hold whatever version was before.
		version = "YOUR_AGENT_ID";
		
		startIndex = 1;
		baseUrl = "tvip";
		pathPrefix = "https://search.booking-portal.example/";
		pathSeparator = "xbe.php";
		defaultFreetext1 = "&MINRATING=";
		defaultFreetext2 = "&MINRATINGAMT=";
		defaultFreetext3 = "&MINRECOMMRATE=";
		// buildRatingOptions reads minRatingParam, so the rating list sends "&MINRATING=<code>",
		// the same text as defaultFreetext1.
		minRatingParam = "MINRATING";
		minRatingCountParam = "MINRATINGAMT";
		minRecommendationParam = "MINRECOMMRATE";
		catchwordsParam = "ATAND";
		// This is the same character that SlashOptionList treats as joining several carrier codes.
		listSeparator = "/";
		// (1001) is an int converted during concatenation, so pathBase reads "XBE=1001&AGENT=",
		// then version, then "&DS=0&AUTOLOAD=1".
		pathBase = "XBE="+ (1001) +"&AGENT="+ version +"&DS=0&AUTOLOAD=1";
		cacheKey = ".booking-portal.";
		cookieName = "";
		sessionKey = "POS";
		maxResults = 10;
		pageSize = 0;

		airportFilter = buildAirportOptions();
		// The top and full destination fields get separate DestinationOptions instances with the
		// same parameters but different entries and order, so an index from one list does not
		// address the same entry in the other.
		topDestinationField = buildTopDestinationOptions();
		destinationField = buildDestinationOptions();
		childAgeField = createAgeField(adultsParam);
		secondChildAgeField = createAgeField(childrenParam);
		thirdChildAgeField = createAgeField(infantsParam);
		operatorFilter = buildCarrierOptions();
		boardFilter = buildBoardOptions();
		// Must stay after the minRatingParam assignment above; if it were called earlier, the list
		// would be bound to that field's earlier value.
		ratingFilter = buildRatingOptions();
		ratingCountFilter = ratingCountOptions();
		recommendationFilter = recommendationOptions();
		roomTypeFilter = roomTypeOptions();
	}

	/**
	 * True when a sub code other than defaultFormat is given, or when the region value is empty or
	 * equals defaultRegion; it is false only for a non-default region paired with an empty or
	 * default sub code.
	 */
	@Override
	public boolean isValidCategory(String regionValue, String regionCode) {
		// The && evaluates left to right, so regionCode.equals is reached only after
		// TextUtil.isEmpty(regionCode) has returned false; likewise regionValue.equals on the next
		// line runs only when isEmpty returned false.
		boolean isDetailCode = !TextUtil.isEmpty(regionCode) && !regionCode.equals(defaultFormat);
		boolean isRegionCode = (TextUtil.isEmpty(regionValue) || regionValue.equals(defaultRegion));
		return (isDetailCode || isRegionCode);
	}

	/**
	 * Rating thresholds as decimal text, in ascending order after the empty "Beliebig" entry.
	 */
	QueryOptionList buildRatingOptions() {
		// A plain QueryOptionList, so matching is exact string comparison: "4.0" does not equal
		// "4" and falls back to index 0.
		QueryOptionList options = new QueryOptionList(this, minRatingParam);
		// Index 0 has the empty code, so toQueryParam(0) yields "&MINRATING=", identical to
		// defaultFreetext1; indexOfCode("5.3") walks to index 7.
		options.options = new Option[] {

				new Option("", "Beliebig"),
				new Option("3", "Mind. 3 von 6 Sonnen"),
				new Option("3.5", "Mind. 3.5 von 6 Sonnen"),
				new Option("4", "Mind. 4 von 6 Sonnen"),
				new Option("4.5", "Mind. 4.5 von 6 Sonnen"),
				new Option("4.8", "Mind. 4.8 von 6 Sonnen"),
				new Option("5", "Mind. 5 von 6 Sonnen"),
				new Option("5.3", "Mind. 5.3 von 6 Sonnen"),
				new Option("5.5", "Mind. 5.5 von 6 Sonnen"),
				new Option("5.8", "Mind. 5.8 von 6 Sonnen"),
		};
		return options;
	}


	QueryOptionList buildAirportOptions() {
		// MultiSelectOptionList routes any value containing parent.pathSlash to index 1, the
		// "MULTI" entry, and looks up every other value in the "&param=code" form, even through
		// indexOfCode.
		MultiSelectOptionList options = new MultiSelectOptionList(this, airportParam);
		// The first two entries are the catch-all and MULTI, so getPairs, which skips indexes 0
		// and 1, returns the list from "M" onward; an unknown value falls back to index 0, "Alle
		// Abflughäfen".
		options.options = new Option[] {
				new Option("", "Alle Abflughäfen"),
				new Option("MULTI", "Mehrfachauswahl"),

				// Deutschland:
				new Option("M", "Flughäfen Mitte"),
				new Option("N", "Flughäfen Nord"),
				new Option("O", "Flughäfen Ost"),
				new Option("S", "Flughäfen Süd"),
				new Option("W", "Flughäfen West"),

				new Option("FRA", "Frankfurt"),
				new Option("DUS", "Düsseldorf"),
				new Option("MUC", "München"),
				new Option("STR", "Stuttgart"),
				new Option("HAM", "Hamburg"),
				new Option("CGN", "Köln/Bonn"),
				new Option("HAJ", "Hannover"),
				new Option("B", "Berlin alle"),	
				new Option("TXL", "Berlin Tegel"),
				new Option("SXF", "Berlin Schönefeld"),
				new Option("LEJ", "Leipzig"),
				new Option("NUE", "Nürnberg"),
				new Option("BRE", "Bremen"),
				new Option("DTM", "Dortmund"),
				new Option("DRS", "Dresden"),
				new Option("FMO", "Münster-Osnabrück"),
				new Option("PAD", "Paderborn"),
				new Option("ERF", "Erfurt"),
				new Option("FDH", "Friedrichshafen"),
				new Option("HHN", "Hahn"),
				new Option("KSF", "Kassel"),
				new Option("FKB", "Karlsruhe"),
				new Option("FMM", "Memmingen"),
				new Option("RLG", "Rostock"),
				new Option("SCN", "Saarbrücken"),
				new Option("ZQW", "Zweibrücken"),
				
				// Österreich:
				new Option("VIE", "Wien"),
				new Option("SZG", "Salzburg"),
				new Option("INN", "Innsbruck"),
				new Option("KLU", "Klagenfurt"),
				new Option("GRZ", "Graz"),
				new Option("LNZ", "Linz"),

				// Schweiz:
				new Option("ZRH", "Zürich"),
				new Option("BSL", "Basel"),
				new Option("BRN", "Bern"),
				new Option("GVA", "Genf"),

				// Niederlande:
				new Option("AMS", "Amsterdam"),
				new Option("EIN", "Eindhoven"),
				new Option("RTM", "Rotterdam"),
		};
		return options;
	}


	DestinationOptions buildDestinationOptions() {
		// regionParam becomes the queryParam used by the inherited lookups, and regionValueParam
		// is kept as detailKey.
		DestinationOptions options = new DestinationOptions(this, regionParam, regionValueParam);
		// Region codes repeat, so indexOfCode("DS") stops at index 2, the region-wide entry, and
		// specific areas need findIndex with the sub code, for example ("DS", "MUC") gives 16. An
		// empty sub code marks a whole region, such as ("BA", "") for "Balearen alle". Sub codes
		// such as "CANxXRYxAGP" are compared whole, as one string.
		options.options = new CodedOption[] {

				new CodedOption("", "", "Alle Ziele"),
				new CodedOption("DN", "", "Deutschland Nord"),
				new CodedOption("DS", "", "Deutschland Süd"),
				new CodedOption("DO", "", "Deutschland Ost"),
				new CodedOption("DW", "", "Deutschland West"),
				new CodedOption("OE", "", "Österreich"),
				new CodedOption("IT", "", "Italien"),
				new CodedOption("KR", "", "Kroatien"),
				new CodedOption("FR", "", "Frankreich"),
				new CodedOption("SC", "", "Schweiz"),

				// Deutschland
				new CodedOption("DS", "ALL", "Allgäu"),
				new CodedOption("DS", "ZEI", "Bayerische Alpen"),
				new CodedOption("DS", "AGB", "Bayerischer Wald"),
				new CodedOption("DS", "BZF", "Berchtesgadener Land"),
				new CodedOption("DS", "FDH", "Bodensee & Umgebung"),
				new CodedOption("DS", "HOQ", "Chiemsee & Umgebung"),
				new CodedOption("DS", "MUC", "München & Umgebung"),
				new CodedOption("DS", "SWD", "Schwarzwald"),
				new CodedOption("DN", "NSI", "Nordseeinseln"),
				new CodedOption("DN", "NSE", "Nordseeküste"),
				new CodedOption("DN", "HAM", "Hamburg"),
				new CodedOption("DN", "OSE", "Ostseeküste (D-Nord)"),
				new CodedOption("DO", "MVP", "Ostseeküste (D-Ost)"),
				new CodedOption("DO", "CSO", "Ostseeinseln"),
				new CodedOption("DO", "USE", "Usedom"),
				new CodedOption("DO", "RUG", "Rügen"),
				new CodedOption("DO", "BER", "Berlin"),

				// Österreich
				new CodedOption("OE", "AOT", "Osttirol"),
				new CodedOption("OE", "ASL", "Salzburger Land"),
				new CodedOption("OE", "ATI", "Tirol"),
				new CodedOption("OE", "TAT", "Vorarlberg"),
				new CodedOption("OE", "VIE", "Wien & Umgebung"),

				// Italien
				new CodedOption("IT", "DOL", "Südtirol"),
				new CodedOption("IT", "GAR", "Gardasee"),
				new CodedOption("IT", "TSK", "Toskana"),
				new CodedOption("IT", "OAD", "Venetien"),

				// Frankreich
				new CodedOption("FR", "FCD", "Cote d´Azur"),
				new CodedOption("FR", "CDG", "Paris & Umgebung"),
				new CodedOption("FR", "ORY", "Disneyland Paris & Umgebung"),

				// Niederlande + Belgien
				new CodedOption("BE", "AMS", "Niederlande"),
				new CodedOption("BE", "BRU", "Belgien"),

				// Spanien
				new CodedOption("BA", "PMI", "Mallorca"),
				new CodedOption("BA", "IBZ", "Ibiza"),
				new CodedOption("BA", "MAH", "Menorca"),
				new CodedOption("BA", "", "Balearen alle"),
						
				new CodedOption("KA", "LPA", "Gran Canaria"),
				new CodedOption("KA", "FUE", "Fuerteventura"),
				new CodedOption("KA", "TEN", "Teneriffa"),
				new CodedOption("KA", "ACE", "Lanzarote"),
				new CodedOption("KA", "", "Kanaren alle"),

				new CodedOption("SP", "", "Spanien Festland"),
				new CodedOption("SP", "CANxXRYxAGP", "Spanien Andalusien"),

				// Griechenland
				new CodedOption("GI", "KRE", "Kreta"),
				new CodedOption("GI", "CFU", "Korfu"),
				new CodedOption("GI", "KGS", "Kos"),
				new CodedOption("GI", "RHO", "Rhodos"),
				new CodedOption("BU", "VARxBOJ", "Bulgarien"),
				new CodedOption("ZY", "LCA", "Zypern"),
				new CodedOption("GI", "", "Griechische Inseln"),
				new CodedOption("GF", "", "Griechenland Festland"),

				// Türkei
				new CodedOption("TR", "AYTxGZP", "Türkische Riviera"),

				// Ägypten
				new CodedOption("AG", "HRG", "Hurghada & Safaga"),
				new CodedOption("AG", "", "Ägypten"),

				// Portugal
				new CodedOption("PO", "", "Portugal"),
				new CodedOption("PO", "FNC", "Portugal Madeira"),

			};
		return options;
	}

	DestinationOptions buildTopDestinationOptions() {
		DestinationOptions options = new DestinationOptions(this, regionParam, regionValueParam);
		// This list repeats many pairs of the full list in a different order. Here
		// indexOfCode("SP") finds "Spanien Andalusien" where the full list finds "Spanien
		// Festland", and indexOfCode("IT") finds "Kalabrien" before "Italien". When findIndex
		// finds no match, it gives 0, "Alle Ziele".
		options.options = new CodedOption[] {

				new CodedOption("", "", "Alle Ziele"),
				// Spanien
				new CodedOption("BA", "PMI", "Mallorca"),
				// Türkei 
				new CodedOption("TR", "AYTxGZP", "Türkische Riviera"),
				// Ägypten
				new CodedOption("AG", "HRG", "Hurghada & Safaga"),
				// Spanien - Kanaren
				new CodedOption("KA", "LPA", "Gran Canaria"),
				new CodedOption("KA", "FUE", "Fuerteventura"),
				new CodedOption("KA", "TEN", "Teneriffa"),
				new CodedOption("KA", "ACE", "Lanzarote"),
				new CodedOption("KA", "", "Kanaren alle"),
				// Griechenland Inseln
				new CodedOption("GI", "KRE", "Kreta"),
				new CodedOption("GI", "CFU", "Korfu"),
				new CodedOption("GI", "KGS", "Kos"),
				new CodedOption("GI", "RHO", "Rhodos"),
				new CodedOption("BU", "VARxBOJ", "Bulgarien"),
				new CodedOption("ZY", "LCA", "Zypern"),
				new CodedOption("GI", "", "Griechische Inseln"),
				new CodedOption("GF", "", "Griechenland Festland"),
				// Spanien - Balearen
				new CodedOption("BA", "IBZ", "Ibiza"),
				new CodedOption("BA", "MAH", "Menorca"),
				new CodedOption("BA", "", "Balearen alle"),
				// Spanien - weitere
				new CodedOption("SP", "CANxXRYxAGP", "Spanien Andalusien"),
				new CodedOption("SP", "", "Spanien Festland"),
				// Ägypten
				new CodedOption("AG", "", "Ägypten"),
				// Tunesien
				new CodedOption("TU", "DJExNBExMIRxTUN", "Tunesien"),
				// Portugal
				new CodedOption("PO", "", "Portugal"),
				new CodedOption("PO", "FNC", "Portugal Madeira"),
				// Karibik
				new CodedOption("KB", "PUJxSDQxAZSxPOP", "Dominikanische Republik"),
				new CodedOption("ME", "CUNxCJS", "Mexiko"),
				new CodedOption("KB", "", "Karibik alle"),
				// Thailand
				new CodedOption("TH", "", "Thailand"),
				// Orient
				new CodedOption("VO", "DXB", "Dubai"),
				new CodedOption("VO", "AUH", "Abu Dhabi"),
				new CodedOption("VO", "", "Vorderer Orient alle"),
				// Marokko
				new CodedOption("MA", "", "Marokko"),
				// Indischer Ozean + Afrika
				new CodedOption("IO", "MLE", "Malediven"),
				new CodedOption("IO", "MRU", "Mauritius"),
				new CodedOption("IO", "SEZ", "Seychellen"),
				new CodedOption("IO", "", "Indischer Ozean (alle)"),
				new CodedOption("AF", "BVCxSIDxMMO", "Kapverden"),
				new CodedOption("IT", "SUF", "Kalabrien"),
				new CodedOption("AS", "DPS", "Bali"),
				new CodedOption("AS", "", "Asien alle"),
				new CodedOption("AF", "MBA", "Kenia"),
				new CodedOption("AF", "", "Afrika alle"),
				
				new CodedOption("IT", "", "Italien"),
				new CodedOption("KR", "", "Kroatien"),
				new CodedOption("OE", "", "Österreich"),
				new CodedOption("FR", "", "Frankreich"),
				

			};
		return options;
	}


	QueryOptionList buildCarrierOptions() {
		// SlashOptionList sends slash-joined values to index 1, "MULTI", unless the value equals
		// one of the group codes at indexes 2 to 6, which it searches normally; single codes such
		// as "TUID" contain no slash and are searched too.
		SlashOptionList options = new SlashOptionList(this, catalogParam);
		// Group codes contain "/", so splitValues(value, "/") masks them before splitting:
		// "ALL/XALL/BYE/FTI" becomes { "ALL/XALL/BYE", "FTI" }, while a value equal to a whole
		// group code returns just that code.
		options.options = new Option[] {
				
				new Option("", "Alle"),
				new Option("MULTI", "Mehrfachauswahl"),
				
				new Option("TUID/TUIA/FLYD/ATID/DIS/GULE/OFT/FOX", "TUI Gruppe (TUI, 1-2-fly, airtours...)"),
				new Option("TOC/NEC/OES/AIR/BU/OGE/OGO", "Thomas Cook Gruppe (Neckermann, Bucher, Thomas Cook...)"),
				new Option("ITS/ITSB/JAHN/JAHA/TJAE/DER/MWR", "Rewe Gruppe (ITS, Jahn, Tjaereborg...)"),
				new Option("ITS/ITSB/ITSX/JAHN/JAHA/XJAH/TJAE/TJAX/DER/MWR", "Rewe Gruppe (inkl. X-Veranstalter)"),
				new Option("ALL/XALL/BYE", "alltours Gruppe (inkl. X-Veranstalter)"),
	
				new Option("ALL", "alltours"),
				new Option("XALL", "alltours X"),
				new Option("AIR", "Air Marin"),
				new Option("ATID", "Airtours"),
	
				new Option("ALD", "Aldiana GmbH"),
				new Option("BCH", "Bentour Swiss"),
				new Option("BIG", "BigXtra"),
				new Option("XBIG", "BigXtra X"),
				new Option("BU", "Bucher Reisen"),
	
				new Option("BYE", "byebye"),
				new Option("DER", "DER TOUR"),
				new Option("ETI", "ETI"),
				new Option("FLYD", "1-2-fly"),
				new Option("FER", "FERIEN Touristik"),
				new Option("FIT", "FIT Gesundes Reisen"),
				new Option("FOX", "FOX Tours"),

				new Option("FTI", "FTI"),
				new Option("XFTI", "FTI X"),
				
				new Option("5VF", "5 vor Flug"),	
				new Option("GULE", "Gulet"),
				
				new Option("ITS", "ITS"),
				new Option("ITSX", "ITS X"),
				new Option("ITSB", "ITS Billa"),
				
				new Option("JAHN", "Jahn Reisen"),
				new Option("XJAH", "Jahn Reisen X"),
				new Option("JAHA", "Jahn Reisen Austria"),
				new Option("JT", "JT Touristik"),

				new Option("LMX", "LMX Touristik"),
				
				new Option("MWR", "Meiers Weltreisen"), 
				
				new Option("NEC", "Neckermann"), 
				new Option("OES", "Neckermann Austria"), 
				
				new Option("OGE", "Öger Tours"), 
				new Option("OGO", "Öger Tours Austria"),
				new Option("OFT", "OFT Reisen"),
				
				
				new Option("SLR", "Schauinsland"), 
				
				new Option("TOC", "Thomas Cook"), 
				new Option("TJAX", "Travelix"), 
				
				new Option("XPOD", "tropo (Opodo Tours)"), 
				
				new Option("TUID", "TUI"),
				new Option("TUIA", "TUI Austria"),
				
				new Option("VTO", "Vtours"),	
		};
		return options;
	}
			

	QueryOptionList buildBoardOptions() {
		// Board codes do not follow list order: "1" sits at index 3 and "0" at index 0, so indexes
		// and codes must not be swapped; indexOfCode("1") gives 3, and toQueryParam(3) ends in
		// "=1".
		QueryOptionList options = new QueryOptionList(this, mealParam);
		// An unmatched code such as "5", which no entry uses, falls back to index 0, "Alle", whose
		// toQueryParam value ends in "=0".
		options.options = new Option[] {
				
				new Option("0", "Alle"),
				new Option("2", "Nur Unterkunft"),
				new Option("3", "Mind. Frühstück"),  
				new Option("1", "Mind. Halbpension"),
				new Option("4", "Mind. Vollpension"),
				new Option("6", "Mind. All Inclusive"),
				new Option("7", "Halbpension Plus"),
				new Option("8", "Vollpension Plus"),
				new Option("9", "All Inclusive Plus"),
				new Option("10", "Ultra All Inclusive"),
		};
		return options;
	}

}
