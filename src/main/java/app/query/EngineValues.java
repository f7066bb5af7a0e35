/*
 * Holds one set of travel-search parameters for a query engine and converts it between
 * SharedPreferences, database rows (ContentValues out, Cursor in), Parcels and byte arrays built
 * from Parcels. The public constructor first fills engine defaults through applyEngine and then,
 * for persistent instances, overlays the stored preferences, while readFromCursor and the Parcel
 * constructor fill the fields from their own source. The loaders strip old URL-style prefixes such
 * as "&ST=" or "&ZIEL=" and set the version marker to "7". The preference and cursor loaders also
 * replace a departure date that is not in the future with fresh dates and then update currentUrl
 * through the engine. writeToParcel and the Parcel constructor must keep the same field order, and
 * older parcels get version-gated defaults for the fields they lack.
 */
package app.query;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import util.TextUtil;
import app.log.Logger;
import util.parcel.ParcelData;
import util.parcel.ParcelUtils;

import java.util.Calendar;

/**
 * Suchparameter einer Engine, speicherbar in SharedPreferences, in der Datenbank und als Parcelable.
 */
public class EngineValues implements ParcelData {

    /**
     * Layout marker written first into every parcel and stored under the "version" preference key;
     * the Parcel constructor parses it to decide which trailing fields exist, and every loader
     * resets it to "7".
     */
    private String version = "7";
    /**
     * Together with engineCategory this forms the SharedPreferences file name owner + "." +
     * engineCategory, so changing either points loading and saving at a different file.
     */
    public String owner;
    /**
     * Only when true does the constructor load preferences and saveToPreferences write anything.
     */
    public boolean persistent;
    /**
     * Passed to EngineFactory.create to choose the engine whose defaults and URL building apply;
     * it is stored in the database as "favTyp".
     */
    public int engineCategory;
    private String engineName;
    public String currentUrl;
    public String currentDomain;
    public String phpSessionId;
    public String katalog;
    public String darstellung;
    public String navPos;
    public String flughafen;
    public String reiseziel;
    /**
     * Date parts as returned by Calendar.get, so the month is zero-based (January is 0) and must
     * be passed back to Calendar.set unchanged.
     */
    public int hinflugYear;
    public int hinflugMonth;
    public int hinflugDay;
    public int rueckflugYear;
    public int rueckflugMonth;
    public int rueckflugDay;
    public String reisedauer;
    public String erwachsene;
    public String kind1;
    public String kind2;
    public String kind3;
    public String kategorie;
    public String verpflegung;
    /**
     * Price bounds; applyEngine sets both to 0.
     */
    public int preisVon;
    public int preisBis;
    public boolean direkteStrandlage;
    public boolean strandnah;
    public boolean kinderfreundlich;
    public boolean wellness;
    public String veranstalter;
    public String hotelname;
    public String freetext1;
    public String freetext2;
    public String freetext3;
    public String zimmerart;
    public String transfer;
    public String region;
    /**
     * applyEngine and older parcels use -1; hasNoStops treats only 0 as a nonstop request.
     */
    public int maxStoppsFlug;
    public boolean guenstStorno;
    public boolean guenstUmbuch;
    public boolean fitness;
    public boolean tennis;
    public boolean pool;
    public boolean sauna;
    public boolean adultsonly;
    public boolean golf;
    public boolean slide;
    public boolean freewlan;
    public boolean indoorpool;
    public boolean diving;
    public boolean sportangebot;
    public boolean sandybeach;
    public boolean meerblick;

    /**
     * Standard Android Parcelable factory; also used by fromByteArray to rebuild an instance from
     * marshalled bytes.
     */
    public static final Parcelable.Creator<EngineValues> CREATOR
            = new Parcelable.Creator<EngineValues>() {
        public EngineValues createFromParcel(Parcel in) {
            // Delegates to the private constructor, which also upgrades older parcel layouts.
            return new EngineValues(in);
        }

        public EngineValues[] newArray(int size) {
            return new EngineValues[size];
        }
    };

    /**
     * Order matters: applyEngine must fill every field before loadPreferences, because each
     * preference read uses the current field value as its fallback, and owner and engineCategory
     * must already be set to name the preferences file.
     */
    public EngineValues(Context cntx, String own, boolean persi, int engCat) {
        AbstractQueryBuilder engine = EngineFactory.create(engCat);
        owner = own;
        persistent = persi;
        applyEngine(engine, engCat, false);
        if (persistent)
            loadPreferences(cntx);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be mirrored in the other or every later field is read from the wrong position.
     */
    private EngineValues(Parcel in) {
        version = in.readString();
        // The version string becomes an integer that gates the later fields; for example a parcel
        // marked "2" still contains transfer (stripped of "&MT=") but no region, so region is
        // derived from engine defaults.
        int majorVersion = TextUtil.toInt(version, 1);
        owner = in.readString();
        persistent = (in.readInt() == 1);
        engineCategory = in.readInt();
        engineName = in.readString();
        currentUrl = in.readString();
        currentDomain = in.readString();
        phpSessionId = in.readString();
        katalog = in.readString();
        darstellung = in.readString();
        navPos = in.readString();
        flughafen = in.readString();
        reiseziel = in.readString();
        hinflugYear = in.readInt();
        hinflugMonth = in.readInt();
        hinflugDay = in.readInt();
        rueckflugYear = in.readInt();
        rueckflugMonth = in.readInt();
        rueckflugDay = in.readInt();
        reisedauer = in.readString();
        // Layouts below 3 go through the prefix strippers right after the affected fields are
        // read, e.g. reisedauer "&DAUER=7" becomes "7".
        if (majorVersion < 3)
            stripDauerParam();
        erwachsene = in.readString();
        kind1 = in.readString();
        kind2 = in.readString();
        kind3 = in.readString();
        if (majorVersion < 3)
            stripKaParams();
        kategorie = in.readString();
        if (majorVersion < 3)
            stripStParam();
        verpflegung = in.readString();
        preisVon = in.readInt();
        preisBis = in.readInt();
        direkteStrandlage = (in.readInt() == 1);
        strandnah = (in.readInt() == 1);
        kinderfreundlich = (in.readInt() == 1);
        wellness = (in.readInt() == 1);
        veranstalter = in.readString();
        hotelname = in.readString();
        freetext1 = in.readString();
        freetext2 = in.readString();
        freetext3 = in.readString();
        zimmerart = in.readString();

        // The engine is created here only to supply defaults for fields that older layouts do not
        // contain.
        AbstractQueryBuilder engine = EngineFactory.create(engineCategory);

        // Version 3 and later store transfer clean; version 2 stores it with the "&MT=" prefix;
        // version 1 has no transfer entry, so nothing is read and it becomes empty.
        if (majorVersion >= 3)
            transfer = in.readString();
        else if (majorVersion >= 2) {
            transfer = in.readString();
            stripMtParam();
        }else
            transfer = "";

        if (majorVersion >= 3)
            region = in.readString();
        else {
            // Without a stored region the engine default is used, then normalizeRegion may replace
            // it with an airport code taken from an old "&ZIEL=" destination.
            region = engine.defaultFormat;
            normalizeRegion(engine);
        }

        // -1 matches the applyEngine default, so an old parcel behaves as if no stop limit was
        // chosen.
        if (majorVersion >= 4) {
            maxStoppsFlug = in.readInt();
        }else
            maxStoppsFlug = -1;

        if (majorVersion >= 5) {
            guenstStorno = (in.readInt() == 1);
            guenstUmbuch = (in.readInt() == 1);
        } else {
            guenstStorno = false;
            guenstUmbuch = false;
        }

        if (majorVersion >= 6) {
            fitness = (in.readInt() == 1);
            tennis = (in.readInt() == 1);
            pool = (in.readInt() == 1);
            sauna = (in.readInt() == 1);
            adultsonly = (in.readInt() == 1);
            golf = (in.readInt() == 1);
            slide = (in.readInt() == 1);
            freewlan = (in.readInt() == 1);
            indoorpool = (in.readInt() == 1);
            diving = (in.readInt() == 1);
            sportangebot = (in.readInt() == 1);
            sandybeach = (in.readInt() == 1);
        }else {
            fitness = false; tennis = false; pool = false; sauna = false; adultsonly = false;
            golf = false; slide = false; freewlan = false; indoorpool = false;
            diving = false; sportangebot = false; sandybeach = false;
        }

        if (majorVersion >= 6)
            meerblick = (in.readInt() == 1);
        else
            meerblick = false;

        // After reading, the instance is in the current layout, so writing it again produces a
        // full version "7" parcel.
        version = "7";
    }

    /**
     * Setzt die Einstellungen auf die engine default values.
     */
    public void applyEngine(AbstractQueryBuilder engine, int engCat, boolean maxUpcoming) {
        // Resets every search field to the defaults of the given engine; owner, persistent and
        // version are left untouched and nothing is saved. With maxUpcoming the return date lies
        // 210 days after departure instead of 14.
        engineCategory = engCat;
        engineName = engine.baseUrl;
        currentDomain = engine.pathPrefix;
        currentUrl = engine.buildBaseUrl();
        phpSessionId = engine.ageValue;
        navPos = engine.languageCode;
        // Fixed defaults that do not come from the engine: darstellung "2" and two adults.
        darstellung = "2";
        flughafen = engine.defaultAirport;
        reiseziel = engine.defaultRegion;
        reisedauer = "";
        erwachsene = "2";
        kind1 = "";
        kind2 = "";
        kind3 = "";
        kategorie = "";
        verpflegung = engine.defaultMeal;
        katalog = engine.countryCode;
        veranstalter = engine.defaultProvider;
        zimmerart = engine.defaultRoomType;
        freetext1 = engine.defaultFreetext1;
        freetext2 = engine.defaultFreetext2;
        freetext3 = engine.defaultFreetext3;
        hotelname = "";
        preisVon = 0;
        preisBis = 0;
        direkteStrandlage = false;
        strandnah = false;
        kinderfreundlich = false;
        wellness = false;
        transfer = "";
        region = engine.defaultFormat;
        // Departure is engine.lastIndex days from today; see setTravelDates for how the return
        // date follows.
        setTravelDates(engine.lastIndex, 14, maxUpcoming);
        maxStoppsFlug = -1;
        guenstStorno = false;
        guenstUmbuch = false;
        fitness = false; tennis = false; pool = false; sauna = false; adultsonly = false;
        golf = false;slide = false; freewlan = false; indoorpool = false;
        diving = false; sportangebot = false; sandybeach =  false;
        meerblick = false;
    }

    /**
     * Both dates are counted from today: departure = today + offSet days, return = departure +
     * (maxUpcoming ? 210 : duration) days. For example offSet 3 and duration 14 give a departure 3
     * days and a return 17 days from today; Calendar.add carries over month and year ends.
     */
    private void setTravelDates(int offSet, int duration, boolean maxUpcoming) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(calendar.DATE, offSet);
        this.hinflugYear = calendar.get(Calendar.YEAR);
        this.hinflugMonth = calendar.get(Calendar.MONTH);
        this.hinflugDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(calendar.DATE, maxUpcoming ? 210 : duration);
        this.rueckflugYear = calendar.get(Calendar.YEAR);
        this.rueckflugMonth = calendar.get(Calendar.MONTH);
        this.rueckflugDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Column order of the favorites table; apart from "_id" the names match the keys written by
     * toContentValues and read by readFromCursor.
     */
    public static String[] getColumnNames() {
        return new String[] { "_id", "favTyp", "favName", "url", "domain", "machine", "katalog", "darstellung", "sessionID",
                    "navPos", "flughafen", "reiseziel", "vonDateY", "vonDateM", "vonDateD", "bisDateY", "bisDateM",
                "bisDateD", "reisedauer", "erwachsene", "kind1", "kind2", "kind3", "kategorie",
                "verpflegung", "preisVon", "preisBis", "strandlage", "strandnah", "kinderfr",
                "wellness", "veranstalter", "hotelname", "freetext1", "freetext2", "freetext3",
                "zimmerart", "transfer", "region", "maxStoppsFlug", "guenstStorno", "guenstUmbuch",
                "fitness", "tennis", "pool", "sauna", "adultsonly", "golf", "slide", "freewlan",
                "indoorpool", "diving", "sportangebot", "sandybeach", "meerblick"
        };
    }

    /**
     *
     * @param context
     *     The context.
     */
    private void loadPreferences(Context context) {
        // The file name depends on owner and engineCategory as set by applyEngine in the
        // constructor.
        SharedPreferences pref = context.getSharedPreferences(owner + "." + engineCategory, Context.MODE_PRIVATE);
        boolean importedSomething = false;
        SharedPreferences prefOldVersion;

        // A file without a "version" key was never written by saveToPreferences; if the older
        // "PrefsTravelWizard" file holds an "engineName", its values are read instead and treated
        // as an import.
        if (!pref.contains("version")) {
            prefOldVersion = context.getSharedPreferences("PrefsTravelWizard", Context.MODE_PRIVATE);
            if (prefOldVersion.contains("engineName")) {
                //import preferences of the previous version if existing

                pref = prefOldVersion;
                importedSomething = true;
            }
        }

        // Every read falls back to the value applyEngine set, so missing keys keep the engine
        // defaults.
        version = pref.getString("version", version);
        owner = pref.getString("owner", owner);
        persistent = pref.getBoolean("persistent", persistent);
        engineCategory = pref.getInt("engineCategory", engineCategory);
        engineName = pref.getString("engineName", engineName);
        // Imported data always uses engine category 1, whatever category was read; the preferences
        // file itself was already chosen with the original category.
        if(importedSomething)
            engineCategory = 1;
        // The engine is created from the final category, so defaults and URL building below match
        // the loaded values.
        AbstractQueryBuilder engine = EngineFactory.create(engineCategory);

        // Imported files keep the URL under "lastUrl", current ones under "currentURL", the key
        // saveToPreferences writes.
        currentUrl = pref.getString(importedSomething ? "lastUrl" : "currentURL", currentUrl);
        currentDomain = pref.getString("currentDomain", currentDomain);
        phpSessionId = pref.getString("phpSessID", phpSessionId);
        katalog = pref.getString("katalog", katalog);
        darstellung = pref.getString("darstellung", darstellung);
        navPos = pref.getString("navPos", navPos);
        flughafen = pref.getString("flughafen", flughafen);
        reiseziel = pref.getString("reiseziel", reiseziel);
        hinflugYear = pref.getInt("hinflugYear", hinflugYear);
        hinflugMonth = pref.getInt("hinflugMonth", hinflugMonth);
        hinflugDay = pref.getInt("hinflugDay", hinflugDay);
        rueckflugYear = pref.getInt("rueckflugYear", rueckflugYear);
        rueckflugMonth = pref.getInt("rueckflugMonth", rueckflugMonth);
        rueckflugDay = pref.getInt("rueckflugDay", rueckflugDay);
        // Only year, month and day are set, so this calendar keeps the time of day at which it was
        // created; a departure dated today therefore compares earlier than the later
        // Calendar.getInstance and counts as outdated.
        Calendar hinflugCal = Calendar.getInstance();
        hinflugCal.set(hinflugYear, hinflugMonth, hinflugDay);
        Calendar rueckflugCal = Calendar.getInstance();
        rueckflugCal.set(rueckflugYear, rueckflugMonth, rueckflugDay);
        reisedauer = pref.getString("reisedauer", reisedauer);
        // Stored values may still carry URL prefixes; stripping has no effect on values that lack
        // them, so it is run on every load.
        stripDauerParam();
        erwachsene = pref.getString("erwachsene", erwachsene);
        kind1 = pref.getString("kind1", kind1);
        kind2 = pref.getString("kind2", kind2);
        kind3 = pref.getString("kind3", kind3);
        stripKaParams();
        // Several keys differ from the field names ("stc", "vpc", "opi", "minRating",
        // "minRatingAmt", "minRecommRate"); they must stay identical to the keys used in
        // saveToPreferences.
        kategorie = pref.getString("stc", kategorie);
        stripStParam();
        verpflegung = pref.getString("vpc", verpflegung);
        preisVon = pref.getInt("preisVon", preisVon);
        preisBis = pref.getInt("preisBis", preisBis);
        direkteStrandlage = pref.getBoolean("direkteStrandlage", direkteStrandlage);
        strandnah = pref.getBoolean("strandnah", strandnah);
        kinderfreundlich = pref.getBoolean("kinderfreundlich", kinderfreundlich);
        wellness = pref.getBoolean("wellness", wellness);
        veranstalter = pref.getString("opi", veranstalter);
        hotelname = pref.getString("hotelname", hotelname);
        freetext1 = pref.getString("minRating", freetext1);
        freetext2 = pref.getString("minRatingAmt", freetext2);
        freetext3 = pref.getString("minRecommRate", freetext3);
        zimmerart = pref.getString("zimmerart", zimmerart);
        transfer = pref.getString("transfer", transfer);
        stripMtParam();
        region = pref.getString("region", region);
        // Turns an old "&ZIEL=" destination into a region code and strips prefixes; see
        // normalizeRegion.
        normalizeRegion(engine);
        maxStoppsFlug = pref.getInt("maxStoppsFlug", maxStoppsFlug);
        guenstStorno = pref.getBoolean("guenstStorno", guenstStorno);
        guenstUmbuch = pref.getBoolean("guenstUmbuch", guenstUmbuch);
        fitness = pref.getBoolean("fitness", fitness);
        tennis = pref.getBoolean("tennis", tennis);
        pool = pref.getBoolean("pool", pool);
        sauna = pref.getBoolean("sauna", sauna);
        adultsonly = pref.getBoolean("adultsonly", adultsonly);
        golf = pref.getBoolean("golf", golf);
        slide = pref.getBoolean("slide", slide);
        freewlan = pref.getBoolean("freewlan", freewlan);
        indoorpool = pref.getBoolean("indoorpool", indoorpool);
        diving = pref.getBoolean("diving", diving);
        sportangebot = pref.getBoolean("sportangebot", sportangebot);
        sandybeach = pref.getBoolean("sandybeach", sandybeach);
        meerblick = pref.getBoolean("meerblick", meerblick);

        // Whatever version the file held, the instance is now in the current format and is saved
        // as "7" next time.
        version = "7";

        //remove outdated travel dates
        if(hinflugCal.compareTo(Calendar.getInstance()) <= 0 ) {
            // The "xdef" duration is cleared whenever the dates are replaced.
            if(reisedauer.equals("xdef"))
                reisedauer = "";
            // Outdated dates are replaced by a 14-day trip starting engine.lastIndex days from
            // today.
            setTravelDates(engine.lastIndex, 14, false);
            if(importedSomething) {
                // For imported data the engine is given a chance to fill values via
                // fetchTrafficData; its result is ignored because the URL is rebuilt anyway.
                engine.fetchTrafficData("", this);
            }

            // The stored URL still contains the old dates, so it is rebuilt completely from the
            // current fields.
            currentUrl = engine.buildQuery(this);
        } else if(importedSomething) {
            // With future dates, imported data only gets a new URL when fetchTrafficData reports
            // true; otherwise the imported URL is kept.
            if(engine.fetchTrafficData("", this)) {
                currentUrl = engine.buildQuery(this);
            }
        }

        // Applied on every path when the engine uses regions, including when currentUrl is exactly
        // what was stored.
        if(engine.useRegion) {
            currentUrl = engine.combineParams(currentUrl, engine.pathPrefix, engine.dayValue);
        }
    }

    /**
     * Entfernt den Parameter &ST= aus der Kategorie, die Werte 0 und 1 gelten als leer.
     */
    protected void stripStParam() {
        // kategorie must not be null here. Example: "&ST=4" becomes "4", while "&ST=1" becomes "1"
        // and is then cleared to empty.
        kategorie = kategorie.replace("&ST=", "");
        if (kategorie.equals("0") || kategorie.equals("1"))
            kategorie = "";
    }

    //entfernt den Parameter &DAUER= aus der Reisedauer.
    protected void stripDauerParam() {
        // Example: "&DAUER=7" becomes "7"; a value without the prefix stays as it is.
        reisedauer = reisedauer.replace("&DAUER=", "");
    }

    /**
     * Converts an old "&ZIEL=" destination into a region code plus an airport-style region, then
     * removes the "&REGION=" and "&ZIEL=" prefixes. reiseziel and region must not be null. Called
     * from the old-parcel path, from loadPreferences and from readFromCursor when the region
     * column is empty.
     */
    protected void normalizeRegion(AbstractQueryBuilder engine) {
        //Zielangaben älterer Versionen umwandeln
        if(reiseziel.contains("ZIEL")) {

            // "&ZIEL=" plus a two-letter code is exactly 8 characters. For example "&ZIEL=XY"
            // becomes "&REGION=XY", and after the prefix strip below it becomes "XY", while region
            // keeps the engine default.
            if (reiseziel.length() == 8) {
                //zweistelliger Code ist bereits eine Region

                reiseziel = reiseziel.replace("ZIEL", "REGION");
                region = engine.defaultFormat;
            } else {
                //Flughafencodes werden zur Region, das Reiseziel wird auf die passende Region abgebildet
                region = reiseziel;
                String newReiseziel;
                switch(region) {
                    case "&ZIEL=CUNxCJS":
                        newReiseziel = "&REGION=ME";
                        break;
                    case "&ZIEL=ACE":
                    case "&ZIEL=LPA":
                    case "&ZIEL=FUE":
                    case "&ZIEL=TEN":
                        newReiseziel = "&REGION=KA";
                        break;
                    case "&ZIEL=CFU":
                    case "&ZIEL=KGS":
                    case "&ZIEL=KRE":
                    case "&ZIEL=RHO":
                        newReiseziel = "&REGION=GI";
                        break;
                    case "&ZIEL=IBZ":
                    case "&ZIEL=MAH":
                    case "&ZIEL=PMI":
                        newReiseziel = "&REGION=BA";
                        break;
                    case "&ZIEL=VARxBOJ": //var + burgas(bulgaria)
                        newReiseziel = "&REGION=BU";
                        break;
                    case "&ZIEL=AYTxGZP": //ayt + gazipasa
                        newReiseziel = "&REGION=TR";
                        break;
                    case "&ZIEL=CANxXRYxAGP":
                        newReiseziel = "&REGION=SP";
                        break;
                    case "&ZIEL=AUH":
                    case "&ZIEL=DXB":
                        newReiseziel = "&REGION=VO";
                        break;
                    case "&ZIEL=BVCxSIDxMMO":
                    case "&ZIEL=MBA":
                        newReiseziel = "&REGION=AF";
                        break;
                    case "&ZIEL=SUF":
                        newReiseziel = "&REGION=IT";
                        break;
                    case "&ZIEL=FNC":
                        newReiseziel = "&REGION=PO";
                        break;
                    case "&ZIEL=MLE":
                    case "&ZIEL=MRU":
                    case "&ZIEL=SEZ":
                        newReiseziel = "&REGION=IO";
                        break;
                    case "&ZIEL=HRG":
                        newReiseziel = "&REGION=AG";
                        break;
                    case "&ZIEL=DJExNBExMIRxTUN":
                        newReiseziel = "&REGION=TU";
                        break;
                    case "&ZIEL=LCA":
                        newReiseziel = "&REGION=ZY";
                        break;
                    case "&ZIEL=DPS":
                        newReiseziel = "&REGION=AS";
                        break;
                    case "&ZIEL=PUJxSDQxAZSxPOP":
                        newReiseziel = "&REGION=KB";
                        break;
                    default:
                       // Unlisted destinations fall back to the engine default region, which is
                       // also stripped of "&REGION=" below if it carries that prefix.
                       newReiseziel = engine.defaultRegion;
                       break;

                }
                reiseziel = newReiseziel;
            }
        }

        // Runs for every call, so a value already in the new form, such as "&REGION=GI", is
        // reduced to "GI" even when no "ZIEL" conversion happened.
        if(reiseziel.contains("&REGION="))
            reiseziel = reiseziel.replace("&REGION=", "");
        if(region.contains("&ZIEL="))
            region = region.replace("&ZIEL=", "");
    }

    protected void stripMtParam() {
        // Example: "&MT=1" becomes "1".
        transfer = transfer.replace("&MT=", "");
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field has its own prefix: "&RA=" for adults and "&KA1=" to "&KA3=" for the three
     * children, e.g. "&RA=2" becomes "2"; none of the fields may be null.
     */
    protected void stripKaParams() {
        if(erwachsene.contains("&RA="))
            erwachsene = erwachsene.replace("&RA=", "");
        if(kind1.contains("&KA1="))
            kind1 = kind1.replace("&KA1=", "");
        if(kind2.contains("&KA2="))
            kind2 = kind2.replace("&KA2=", "");
        if(kind3.contains("&KA3="))
            kind3 = kind3.replace("&KA3=", "");
    }

    /**
     * Re-targets an existing instance to a new owner; the values are written to the file of the
     * new owner only when the instance is persistent and saveDef is true.
     */
    public void initWithOwner(Context cntx, String owner, boolean pers, boolean saveDef) {
        this.owner = owner;
        this.persistent = pers;
        if (persistent && saveDef)
            saveToPreferences(cntx);
    }

    public byte[] toByteArray() {
        // Marshalls through writeToParcel, so the bytes follow the same field order and start with
        // the version string.
        return ParcelUtils.marshall(this);
    }

    /**
     * Goes through CREATOR and therefore the Parcel constructor, so bytes from older layouts are
     * upgraded; any exception is logged and null is returned, which callers must handle.
     */
    public static EngineValues fromByteArray(byte[] data) {
        try {
            return ParcelUtils.unmarshall(data, CREATOR);
        }catch(Exception e) {
            Logger.logError("Pauschal", "EngineValues.FromByteArray: Error unmarshalling ->  " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds one favorites row under the given name. Booleans are stored as the strings "1"/"0"
     * and ints as ints, matching what readFromCursor expects; the keys follow getColumnNames
     * without "_id".
     */
    public ContentValues toContentValues(String favName) {
        ContentValues args = new ContentValues();
        args.put("favTyp",engineCategory);
        args.put("favName", favName);
        args.put("url", currentUrl);
        args.put("domain", currentDomain);
        args.put("machine", engineName);
        args.put("katalog", katalog);
        args.put("darstellung", darstellung);
        args.put("sessionID", phpSessionId);
        args.put("navPos", navPos);
        args.put("flughafen", flughafen);
        args.put("reiseziel",reiseziel);
        args.put("vonDateY", hinflugYear);
        args.put("vonDateM", hinflugMonth);
        args.put("vonDateD", hinflugDay);
        args.put("bisDateY", rueckflugYear);
        args.put("bisDateM", rueckflugMonth);
        args.put("bisDateD", rueckflugDay);
        args.put("reisedauer", reisedauer);
        args.put("erwachsene", erwachsene);
        args.put("kind1", kind1);
        args.put("kind2", kind2);
        args.put("kind3", kind3);
        args.put("kategorie", kategorie);
        args.put("verpflegung", verpflegung);
        args.put("preisVon", preisVon);
        args.put("preisBis",preisBis);
        args.put("strandlage",direkteStrandlage?"1":"0");
        args.put("strandnah", strandnah?"1":"0");
        args.put("kinderfr",kinderfreundlich?"1":"0");
        args.put("wellness",wellness?"1":"0");
        args.put("veranstalter",veranstalter);
        args.put("hotelname",hotelname);
        args.put("freetext1",freetext1);
        args.put("freetext2",freetext2);
        args.put("freetext3",freetext3);
        args.put("zimmerart",zimmerart);
        args.put("transfer",transfer);
        args.put("region",region);
        args.put("maxStoppsFlug", maxStoppsFlug);
        args.put("guenstStorno", guenstStorno ?"1":"0");
        args.put("guenstUmbuch", guenstUmbuch ?"1":"0");
        args.put("fitness", fitness ?"1":"0");
        args.put("tennis", tennis ?"1":"0");
        args.put("pool", pool ?"1":"0");
        args.put("sauna", sauna ?"1":"0");
        args.put("adultsonly", adultsonly ?"1":"0");
        args.put("golf", golf ?"1":"0");
        args.put("slide", slide ?"1":"0");
        args.put("freewlan", freewlan ?"1":"0");
        args.put("indoorpool", indoorpool ?"1":"0");
        args.put("diving", diving ?"1":"0");
        args.put("sportangebot", sportangebot ?"1":"0");
        args.put("sandybeach", sandybeach ?"1":"0");
        args.put("meerblick", meerblick ?"1":"0");
        return args;
    }

    /**
     * True only for exactly 0; the default -1 means no limit, so it yields false.
     */
    public boolean hasNoStops() {
        return maxStoppsFlug == 0;
    }

    /**
     * True as soon as one of the listed hotel flags is set; with the values applyEngine sets it is
     * false.
     */
    boolean hasAnyOption() {
        return (direkteStrandlage
                || strandnah
                || kinderfreundlich
                || wellness
                || fitness
                || tennis
                || pool
                || sauna
                || adultsonly
                || golf
                || slide
                || freewlan
                || indoorpool
                || diving
                || sportangebot
                || sandybeach);
    }

    /**
     * Write order must match the Parcel constructor field for field; the version string goes first
     * so the reader can choose its layout.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(version);
        parcel.writeString(owner);
        parcel.writeInt(persistent ? 1 : 0);
        parcel.writeInt(engineCategory);
        parcel.writeString(engineName);
        parcel.writeString(currentUrl);
        parcel.writeString(currentDomain);
        parcel.writeString(phpSessionId);
        parcel.writeString(katalog);
        parcel.writeString(darstellung);
        parcel.writeString(navPos);
        parcel.writeString(flughafen);
        parcel.writeString(reiseziel);
        parcel.writeInt(hinflugYear);
        parcel.writeInt(hinflugMonth);
        parcel.writeInt(hinflugDay);
        parcel.writeInt(rueckflugYear);
        parcel.writeInt(rueckflugMonth);
        parcel.writeInt(rueckflugDay);
        parcel.writeString(reisedauer);
        parcel.writeString(erwachsene);
        parcel.writeString(kind1);
        parcel.writeString(kind2);
        parcel.writeString(kind3);
        parcel.writeString(kategorie);
        parcel.writeString(verpflegung);
        parcel.writeInt(preisVon);
        parcel.writeInt(preisBis);
        parcel.writeInt(direkteStrandlage ? 1: 0);
        parcel.writeInt(strandnah ? 1: 0);
        parcel.writeInt(kinderfreundlich ? 1: 0);
        parcel.writeInt(wellness ? 1: 0);
        parcel.writeString(veranstalter);
        parcel.writeString(hotelname);
        parcel.writeString(freetext1);
        parcel.writeString(freetext2);
        parcel.writeString(freetext3);
        parcel.writeString(zimmerart);
        parcel.writeString(transfer);
        parcel.writeString(region);
        parcel.writeInt(maxStoppsFlug);
        parcel.writeInt(guenstStorno ? 1 : 0);
        parcel.writeInt(guenstUmbuch ? 1 : 0);
        parcel.writeInt(fitness ? 1 : 0);
        parcel.writeInt(tennis ? 1 : 0);
        parcel.writeInt(pool ? 1 : 0);
        parcel.writeInt(sauna ? 1 : 0);
        parcel.writeInt(adultsonly ? 1 : 0);
        parcel.writeInt(golf ? 1 : 0);
        parcel.writeInt(slide ? 1 : 0);
        parcel.writeInt(freewlan ? 1 : 0);
        parcel.writeInt(indoorpool ? 1 : 0);
        parcel.writeInt(diving ? 1 : 0);
        parcel.writeInt(sportangebot ? 1 : 0);
        parcel.writeInt(sandybeach ? 1 : 0);
        parcel.writeInt(meerblick ? 1 : 0);
    }

    /**
     *
     * @param cursor
     * Datensatz eines Favoriten
     */
    public String readFromCursor(Cursor cursor, boolean fetchTrafficData) {

        // Fills every field from the current row of the cursor and returns the stored favorite
        // name. The cursor must already be positioned on a row; getColumnIndexOrThrow throws an
        // IllegalArgumentException for any missing column. When fetchTrafficData is true,
        // currentUrl is rebuilt completely from the loaded fields.
        engineCategory = cursor.getInt(cursor.getColumnIndexOrThrow("favTyp"));
        boolean importedSomething = false;

        // Category 0 marks an imported row: it is mapped to category 1 and later passed through
        // fetchTrafficData.
        if (engineCategory == 0) {
            importedSomething = true;
            engineCategory = 1;
        }
        AbstractQueryBuilder engine = EngineFactory.create(engineCategory);

        String favName = cursor.getString(cursor.getColumnIndexOrThrow("favName"));
        currentUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        currentDomain = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
        engineName = cursor.getString(cursor.getColumnIndexOrThrow("machine"));
        // Only some columns fall back to engine or fixed defaults when NULL or empty; url, domain,
        // sessionID, navPos, flughafen, reiseziel and hotelname are taken as stored, NULL
        // included.
        if (engineName == null)
            engineName = engine.baseUrl;
        katalog = cursor.getString(cursor.getColumnIndexOrThrow("katalog"));
        if (katalog == null)
            katalog = engine.countryCode;
        darstellung = cursor.getString(cursor.getColumnIndexOrThrow("darstellung"));
        if (darstellung == null)
            darstellung = "2";

        phpSessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionID"));
        navPos = cursor.getString(cursor.getColumnIndexOrThrow("navPos"));
        flughafen = cursor.getString(cursor.getColumnIndexOrThrow("flughafen"));
        reiseziel = cursor.getString(cursor.getColumnIndexOrThrow("reiseziel"));
        hinflugYear = cursor.getInt(cursor.getColumnIndexOrThrow("vonDateY"));
        hinflugMonth = cursor.getInt(cursor.getColumnIndexOrThrow("vonDateM"));
        hinflugDay = cursor.getInt(cursor.getColumnIndexOrThrow("vonDateD"));
        rueckflugYear = cursor.getInt(cursor.getColumnIndexOrThrow("bisDateY"));
        rueckflugMonth = cursor.getInt(cursor.getColumnIndexOrThrow("bisDateM"));
        rueckflugDay = cursor.getInt(cursor.getColumnIndexOrThrow("bisDateD"));

        // Built before any date reset; as in loadPreferences, a departure dated today counts as
        // outdated.
        Calendar hinflugCal = Calendar.getInstance();
        hinflugCal.set(hinflugYear, hinflugMonth, hinflugDay);
        Calendar rueckflugCal = Calendar.getInstance();
        rueckflugCal.set(rueckflugYear, rueckflugMonth, rueckflugDay);

        reisedauer = cursor.getString(cursor.getColumnIndexOrThrow("reisedauer"));
        if (reisedauer == null || reisedauer.equals(""))
            reisedauer = "";

        // Prefixes are stripped right after each field is read, before the next block depends on
        // it.
        stripDauerParam();
        erwachsene = cursor.getString(cursor.getColumnIndexOrThrow("erwachsene"));
        if (erwachsene == null || erwachsene.equals(""))
            erwachsene = "2";
        kind1 = cursor.getString(cursor.getColumnIndexOrThrow("kind1"));
        if (kind1 == null || kind1.equals(""))
            kind1 = "";
        kind2 = cursor.getString(cursor.getColumnIndexOrThrow("kind2"));
        if (kind2 == null || kind2.equals(""))
            kind2 = "";
        kind3 = cursor.getString(cursor.getColumnIndexOrThrow("kind3"));
        if (kind3 == null || kind3.equals(""))
            kind3 = "";
        stripKaParams();
        kategorie = cursor.getString(cursor.getColumnIndexOrThrow("kategorie"));
        if (kategorie == null || kategorie.equals(""))
            kategorie = "";
        stripStParam();
        verpflegung = cursor.getString(cursor.getColumnIndexOrThrow("verpflegung"));
        if (verpflegung == null || verpflegung.equals(""))
            verpflegung = engine.defaultMeal;
        preisVon = cursor.getInt(cursor.getColumnIndexOrThrow("preisVon"));
        preisBis = cursor.getInt(cursor.getColumnIndexOrThrow("preisBis"));
        // toContentValues stores these as "1"/"0"; any value other than "1" gives false.
        direkteStrandlage = cursor.getString(cursor.getColumnIndexOrThrow("strandlage")).equals("1");
        strandnah = cursor.getString(cursor.getColumnIndexOrThrow("strandnah")).equals("1");
        kinderfreundlich = cursor.getString(cursor.getColumnIndexOrThrow("kinderfr")).equals("1");
        wellness = cursor.getString(cursor.getColumnIndexOrThrow("wellness")).equals("1");

        veranstalter = cursor.getString(cursor.getColumnIndexOrThrow("veranstalter"));
        if(veranstalter == null || veranstalter.equals(""))
            veranstalter = engine.defaultProvider;
        //Veranstalterkennung über die Engine umsetzen
        veranstalter = engine.operatorMapper.apply(veranstalter);
        hotelname = cursor.getString(cursor.getColumnIndexOrThrow("hotelname"));

        freetext1 = cursor.getString(cursor.getColumnIndexOrThrow("freetext1"));
        if (freetext1 == null || freetext1.equals(""))
            freetext1 = engine.defaultFreetext1;
        freetext2 = cursor.getString(cursor.getColumnIndexOrThrow("freetext2"));
        if (freetext2 == null || freetext2.equals(""))
            freetext2 = engine.defaultFreetext2;
        freetext3 = cursor.getString(cursor.getColumnIndexOrThrow("freetext3"));
        if (freetext3 == null || freetext3.equals(""))
            freetext3 = engine.defaultFreetext3;
        zimmerart = cursor.getString(cursor.getColumnIndexOrThrow("zimmerart"));
        if (zimmerart == null || zimmerart.equals(""))
            zimmerart = engine.defaultRoomType;
        transfer = cursor.getString(cursor.getColumnIndexOrThrow("transfer"));
        if (TextUtil.isEmpty(transfer))
            transfer = "";
        stripMtParam();

        region = cursor.getString(cursor.getColumnIndexOrThrow("region"));
        // normalizeRegion runs only when the region column is empty, e.g. for rows saved before
        // that column existed; otherwise reiseziel and region stay as stored.
        if (TextUtil.isEmpty(region)) {
            region = engine.defaultFormat;
            normalizeRegion(engine);
        }
        maxStoppsFlug = cursor.getInt(cursor.getColumnIndexOrThrow("maxStoppsFlug"));
        String guenstStornoValue = cursor.getString(cursor.getColumnIndexOrThrow("guenstStorno"));
        // NULL or empty counts as false, so rows without these newer columns filled load with the
        // flags unset.
        guenstStorno = !TextUtil.isEmpty(guenstStornoValue) && guenstStornoValue.equals("1");
        String guenstUmbuchValue = cursor.getString(cursor.getColumnIndexOrThrow("guenstUmbuch"));
        guenstUmbuch = !TextUtil.isEmpty(guenstUmbuchValue) && guenstUmbuchValue.equals("1");
        String fitnessValue = cursor.getString(cursor.getColumnIndexOrThrow("fitness"));
        fitness = !TextUtil.isEmpty(fitnessValue) && fitnessValue.equals("1");
        String tennisValue = cursor.getString(cursor.getColumnIndexOrThrow("tennis"));
        tennis = !TextUtil.isEmpty(tennisValue) && tennisValue.equals("1");
        String poolValue = cursor.getString(cursor.getColumnIndexOrThrow("pool"));
        pool = !TextUtil.isEmpty(poolValue) && poolValue.equals("1");
        String saunaValue = cursor.getString(cursor.getColumnIndexOrThrow("sauna"));
        sauna = !TextUtil.isEmpty(saunaValue) && saunaValue.equals("1");
        String adultsonlyValue = cursor.getString(cursor.getColumnIndexOrThrow("adultsonly"));
        adultsonly = !TextUtil.isEmpty(adultsonlyValue) && adultsonlyValue.equals("1");
        String golfValue = cursor.getString(cursor.getColumnIndexOrThrow("golf"));
        golf = !TextUtil.isEmpty(golfValue) && golfValue.equals("1");
        String slideValue = cursor.getString(cursor.getColumnIndexOrThrow("slide"));
        slide = !TextUtil.isEmpty(slideValue) && slideValue.equals("1");
        String freewlanValue = cursor.getString(cursor.getColumnIndexOrThrow("freewlan"));
        freewlan = !TextUtil.isEmpty(freewlanValue) && freewlanValue.equals("1");
        String indoorpoolValue = cursor.getString(cursor.getColumnIndexOrThrow("indoorpool"));
        indoorpool = !TextUtil.isEmpty(indoorpoolValue) && indoorpoolValue.equals("1");
        String divingValue = cursor.getString(cursor.getColumnIndexOrThrow("diving"));
        diving = !TextUtil.isEmpty(divingValue) && divingValue.equals("1");
        String sportangebotValue = cursor.getString(cursor.getColumnIndexOrThrow("sportangebot"));
        sportangebot = !TextUtil.isEmpty(sportangebotValue) && sportangebotValue.equals("1");
        String sandybeachValue = cursor.getString(cursor.getColumnIndexOrThrow("sandybeach"));
        sandybeach = !TextUtil.isEmpty(sandybeachValue) && sandybeachValue.equals("1");
        String meerblickValue = cursor.getString(cursor.getColumnIndexOrThrow("meerblick"));
        meerblick = !TextUtil.isEmpty(meerblickValue) && meerblickValue.equals("1");
        // The row is now represented in the current format.
        version = "7";

        //remove outdated travel dates
        if(hinflugCal.compareTo(Calendar.getInstance()) <= 0 ) {
            if(reisedauer.equals("xdef"))
                reisedauer = "";
            setTravelDates(engine.lastIndex, 14, false);
            // setTravelDates changed only the int fields, so both calendars are set again before
            // the new dates are formatted for the URL.
            hinflugCal.set(hinflugYear, hinflugMonth, hinflugDay);
            rueckflugCal.set(rueckflugYear, rueckflugMonth, rueckflugDay);
            if (importedSomething)
                engine.fetchTrafficData("", this);
            // Unlike loadPreferences, only the date parameters of the stored URL are replaced
            // through updateDates; the rest of the URL stays as saved.
            currentUrl = engine.updateDates(currentUrl, engine.formatStartDate(hinflugCal), engine.formatEndDate(rueckflugCal));
        }else if(importedSomething) {
            // Imported rows with future dates still get fetchTrafficData; the URL is left alone
            // unless the flag below is set.
            engine.fetchTrafficData("", this);
        }
        // The full rebuild overrides any URL set above, and combineParams is applied only on this
        // path.
        if(fetchTrafficData) {
            currentUrl = engine.buildQuery(this);
            if(engine.useRegion)
                currentUrl = engine.combineParams(currentUrl, engine.pathPrefix, engine.dayValue);
        }
        return favName;
    }

    /**
     * Speichert alle Werte in den SharedPreferences.
     */
    public void saveToPreferences(Context context) {
        // Non-persistent instances are never written. The presence of the "version" key is what
        // tells loadPreferences later that this file is current and no legacy import is needed.
        if(persistent) {
            SharedPreferences pref = context.getSharedPreferences(owner + "." + engineCategory, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("version", version);
            editor.putString("owner", owner);
            editor.putBoolean("persistent", persistent);
            editor.putInt("engineCategory", engineCategory);
            editor.putString("engineName", engineName);
            editor.putString("currentURL", currentUrl);
            editor.putString("currentDomain", currentDomain);
            editor.putString("phpSessID", phpSessionId);
            editor.putString("katalog", katalog);
            editor.putString("darstellung",darstellung);
            editor.putString("navPos", navPos);
            editor.putString("flughafen", flughafen);
            editor.putString("reiseziel", reiseziel);
            editor.putInt("hinflugYear", hinflugYear);
            editor.putInt("hinflugMonth", hinflugMonth);
            editor.putInt("hinflugDay", hinflugDay);
            editor.putInt("rueckflugYear", rueckflugYear);
            editor.putInt("rueckflugMonth", rueckflugMonth);
            editor.putInt("rueckflugDay", rueckflugDay);
            editor.putString("reisedauer", reisedauer);
            editor.putString("erwachsene", erwachsene);
            editor.putString("kind1", kind1);
            editor.putString("kind2", kind2);
            editor.putString("kind3", kind3);
            // Keys must stay identical to those read in loadPreferences, including the short ones
            // that differ from the field names.
            editor.putString("stc", kategorie);
            editor.putString("vpc", verpflegung);
            editor.putInt("preisVon", preisVon);
            editor.putInt("preisBis", preisBis);
            editor.putBoolean("direkteStrandlage", direkteStrandlage);
            editor.putBoolean("strandnah", strandnah);
            editor.putBoolean("kinderfreundlich", kinderfreundlich);
            editor.putBoolean("wellness", wellness);
            editor.putString("opi", veranstalter);
            editor.putString("hotelname", hotelname);
            editor.putString("minRating", freetext1);
            editor.putString("minRatingAmt", freetext2);
            editor.putString("minRecommRate", freetext3);
            editor.putString("zimmerart", zimmerart);
            editor.putString("transfer", transfer);
            editor.putString("region", region);
            editor.putInt("maxStoppsFlug", maxStoppsFlug);
            editor.putBoolean("guenstStorno", guenstStorno);
            editor.putBoolean("guenstUmbuch", guenstUmbuch);
            editor.putBoolean("fitness", fitness);
            editor.putBoolean("tennis", tennis);
            editor.putBoolean("pool", pool);
            editor.putBoolean("sauna", sauna);
            editor.putBoolean("adultsonly", adultsonly);
            editor.putBoolean("golf", golf);
            editor.putBoolean("slide", slide);
            editor.putBoolean("freewlan", freewlan);
            editor.putBoolean("indoorpool", indoorpool);
            editor.putBoolean("diving", diving);
            editor.putBoolean("sportangebot", sportangebot);
            editor.putBoolean("sandybeach", sandybeach);
            editor.putBoolean("meerblick", meerblick);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so no result or error is reported here.
            editor.apply();
        }
    }
}
