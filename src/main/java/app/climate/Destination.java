/*
 * Holds one destination's filter selections and the climate figures for one month, and converts
 * them to and from an Android Bundle and a positional String array. Seven attributes are kept as
 * filter objects that each wrap an int, and the rest are plain primitives plus a link string.
 * readBundle and toBundle must use the same keys, and toStringArray and fromStringArray the same
 * twenty positions, so that each value written one way reads back into the same field. Adding a
 * field therefore means changing all four methods. sortBy travels with the data in both formats.
 */
package app.climate;

import android.os.Bundle;

public class Destination {
    /**
     * Each filter starts out wrapping 0, so an object built with the no-argument constructor can
     * go through toBundle or toStringArray without meeting a null filter.
     */
    private ContinentFilter continent = new ContinentFilter(0);
    private CountryFilter country = new CountryFilter(0);
    private CurrencyFilter currency = new CurrencyFilter(0);
    private ImageFilter holidayImage = new ImageFilter(0);
    private EntryConditionsFilter entryConditions = new EntryConditionsFilter(0);
    private LanguageFilter language = new LanguageFilter(0);
    private NameFilter region = new NameFilter(0);
    private boolean island;
    private boolean visaNeeded;
    private float flightTime;
    private String wikiLink;

    private int month;
    private float tempMin;
    private float tempMax;
    private float tempWater;
    private float humidity;
    private float rainfall;
    private int rainDays;
    private float sunshineHours;

    /**
     * Starts at 0, and readBundle also falls back to 0 when the key is absent.
     */
    private int sortBy = 0;

    public Destination() {
    }

    /**
     * Restores a destination from a Bundle made by toBundle. Bundle getters return 0, 0.0, false
     * or null for absent keys, so a partial Bundle still gives an object holding those defaults.
     */
    public Destination(Bundle bundle) {
        readBundle(bundle);
    }

    private void readBundle(Bundle bundle) {
        // The filter objects made by the field initialisers are kept here, and only their wrapped
        // int is set; fromStringArray instead replaces them with new objects.
        region.setValue(bundle.getInt("region"));
        country.setValue(bundle.getInt("country"));
        holidayImage.setValue(bundle.getInt("holidayImage"));
        currency.setValue(bundle.getInt("currency"));
        this.island = bundle.getBoolean("island");
        continent.setValue(bundle.getInt("continent"));
        entryConditions.setValue(bundle.getInt("entryConditions"));
        this.visaNeeded = bundle.getBoolean("visaNeeded");
        language.setValue(bundle.getInt("language"));
        setFlightTime(bundle.getFloat("flightTime"));
        setWikiLink(bundle.getString("wikiLink"));
        setMonth(bundle.getInt("month"));
        setTempMin(bundle.getFloat("tempMin"));
        setTempMax(bundle.getFloat("tempMax"));
        setTempWater(bundle.getFloat("tempWater"));
        setHumidity(bundle.getFloat("humidity"));
        setRainfall(bundle.getFloat("rainfall"));
        setRainDays(bundle.getInt("rainDays"));
        setSunshineHours(bundle.getFloat("sunshineHours"));
        setSortBy(bundle.getInt("sortBy", 0));
    }

    /**
     * The four private readers (continent, wiki link, island, visa) serve toBundle, toStringArray
     * and toString. Outside code can set these values but reads them back only through those
     * exports.
     */
    private ContinentFilter getContinent() {
        return continent;
    }

    private String getWikiLink() {
        return wikiLink;
    }

    private boolean isIsland() {
        return island;
    }

    private boolean isVisaNeeded() {
        return visaNeeded;
    }

    public void setFlightTime(float flightTime) {
        this.flightTime = flightTime;
    }

    public void setHolidayImage(ImageFilter holidayImage) {
        this.holidayImage = holidayImage;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setIsland(boolean island) {
        this.island = island;
    }

    public void setLanguage(LanguageFilter language) {
        this.language = language;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRainDays(int rainDays) {
        this.rainDays = rainDays;
    }

    public void setRainfall(float rainfall) {
        this.rainfall = rainfall;
    }

    public void setRegion(NameFilter region) {
        this.region = region;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setSunshineHours(float sunshineHours) {
        this.sunshineHours = sunshineHours;
    }

    public void setTempMax(float tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(float tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempWater(float tempWater) {
        this.tempWater = tempWater;
    }

    public void setVisaNeeded(boolean visaNeeded) {
        this.visaNeeded = visaNeeded;
    }

    public void setWikiLink(String wikiLink) {
        this.wikiLink = wikiLink;
    }

    /**
     * Writes every field under the same key that readBundle reads it from. The wiki link goes in
     * as a String and may be null, which a Bundle accepts.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("region", region.getValue());
        bundle.putInt("country", country.getValue());
        bundle.putInt("holidayImage", holidayImage.getValue());
        bundle.putInt("currency", currency.getValue());
        bundle.putBoolean("island", this.isIsland());
        bundle.putInt("continent", continent.getValue());
        bundle.putInt("entryConditions", entryConditions.getValue());
        bundle.putBoolean("visaNeeded", visaNeeded);
        bundle.putInt("language", language.getValue());
        bundle.putFloat("flightTime", this.getFlightTime());
        bundle.putString("wikiLink", this.getWikiLink());
        bundle.putInt("month", this.getMonth());
        bundle.putFloat("tempMin", this.getTempMin());
        bundle.putFloat("tempMax", this.getTempMax());
        bundle.putFloat("tempWater", this.getTempWater());
        bundle.putFloat("humidity", this.getHumidity());
        bundle.putFloat("rainfall", this.getRainfall());
        bundle.putInt("rainDays", this.getRainDays());
        bundle.putFloat("sunshineHours", this.getSunshineHours());
        bundle.putInt("sortBy", this.getSortBy());
        return bundle;
    }

    /**
     * Produces twenty strings in the fixed order that fromStringArray reads back by index. Filters
     * appear as their int value, booleans as "true" or "false", and floats in Java's default form
     * such as "3.5". The wiki link is placed as it is, so that slot is null when no link is set.
     */
    public String[] toStringArray() {
        return new String[] {
            String.valueOf(this.getRegion().getValue()),
            String.valueOf(this.getCountry().getValue()),
            String.valueOf(this.getHolidayImage().getValue()),
            String.valueOf(this.getCurrency().getValue()),
            String.valueOf(this.isIsland()),
            String.valueOf(this.getContinent().getValue()),
            String.valueOf(this.getEntryConditions().getValue()),
            String.valueOf(this.isVisaNeeded()),
            String.valueOf(this.getLanguage().getValue()),
            String.valueOf(this.getFlightTime()),
            this.getWikiLink(),
            String.valueOf(this.getMonth()),
            String.valueOf(this.getTempMin()),
            String.valueOf(this.getTempMax()),
            String.valueOf(this.getTempWater()),
            String.valueOf(this.getHumidity()),
            String.valueOf(this.getRainfall()),
            String.valueOf(this.getRainDays()),
            String.valueOf(this.getSunshineHours()),
            String.valueOf(this.sortBy)
        };
    }

    /**
     * Parses an array laid out like the output of toStringArray, so it needs at least twenty
     * elements. A non-numeric entry in an int or float slot throws NumberFormatException partway
     * through, and the fields before it stay changed.
     */
    public void fromStringArray(String[] stringArray) {
        this.setRegion(new NameFilter(Integer.parseInt(stringArray[0])));
        this.setCountry(new CountryFilter(Integer.parseInt(stringArray[1])));
        this.setHolidayImage(new ImageFilter(Integer.parseInt(stringArray[2])));
        this.setCurrency(new CurrencyFilter(Integer.parseInt(stringArray[3])));
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text, or
        // null, becomes false.
        this.setIsland(Boolean.parseBoolean(stringArray[4]));
        this.setContinent(new ContinentFilter(Integer.parseInt(stringArray[5])));
        this.setEntryConditions(new EntryConditionsFilter(Integer.parseInt(stringArray[6])));
        this.setVisaNeeded(Boolean.parseBoolean(stringArray[7]));
        this.setLanguage(new LanguageFilter(Integer.parseInt(stringArray[8])));
        this.setFlightTime(Float.parseFloat(stringArray[9]));
        // Stored without parsing, so a null slot round-trips as a null link.
        this.setWikiLink(stringArray[10]);
        this.setMonth(Integer.parseInt(stringArray[11]));
        this.setTempMin(Float.parseFloat(stringArray[12]));
        this.setTempMax(Float.parseFloat(stringArray[13]));
        this.setTempWater(Float.parseFloat(stringArray[14]));
        this.setHumidity(Float.parseFloat(stringArray[15]));
        this.setRainfall(Float.parseFloat(stringArray[16]));
        this.setRainDays(Integer.parseInt(stringArray[17]));
        this.setSunshineHours(Float.parseFloat(stringArray[18]));
        this.setSortBy(Integer.parseInt(stringArray[19]));
    }

    public CountryFilter getCountry() {
        return country;
    }

    public CurrencyFilter getCurrency() {
        return currency;
    }

    public EntryConditionsFilter getEntryConditions() {
        return entryConditions;
    }

    public float getFlightTime() {
        return flightTime;
    }

    public ImageFilter getHolidayImage() {
        return holidayImage;
    }

    public float getHumidity() {
        return humidity;
    }

    public LanguageFilter getLanguage() {
        return language;
    }

    public int getMonth() {
        return month;
    }

    public int getRainDays() {
        return rainDays;
    }

    public float getRainfall() {
        return rainfall;
    }

    public NameFilter getRegion() {
        return region;
    }

    public int getSortBy() {
        return sortBy;
    }

    public float getSunshineHours() {
        return sunshineHours;
    }

    public float getTempMax() {
        return tempMax;
    }

    public float getTempMin() {
        return tempMin;
    }

    public float getTempWater() {
        return tempWater;
    }

    @Override
    public String toString() {
        // Covers only region, country and continent, each through its filter's own toString and
        // placed directly after its label.
        return "Region: " + this.getRegion().toString() + "Country: " + this.getCountry().toString() + "Continent: " + this.getContinent().toString();
    }

    public void setContinent(ContinentFilter continent) {
        this.continent = continent;
    }

    public void setCountry(CountryFilter country) {
        this.country = country;
    }

    public void setCurrency(CurrencyFilter currency) {
        this.currency = currency;
    }

    public void setEntryConditions(EntryConditionsFilter entryConditions) {
        this.entryConditions = entryConditions;
    }
}
