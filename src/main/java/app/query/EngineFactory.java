/*
 * A singleton holds the mutable forceCustomTabs flag, which TravelWebConfig sets from preferences.
 * create is static and needs no instance.
 */
package app.query;

/**
 * Creates the query builder of an engine category: 1 is the XBE search, every other category the
 * travel-portal search of category 4. Holds the setting that forces results into a Custom Tab.
 */
public final class EngineFactory {

    private static final EngineFactory instance = new EngineFactory();

    public boolean forceCustomTabs = false;

    private EngineFactory() {
    }

    public static EngineFactory getInstance() {
        return instance;
    }

    public static AbstractQueryBuilder create(int engineCategory) {
        // Any category other than 1, including 0 or an unknown value, yields the
        // TravelBookingConfig builder.
        return engineCategory == 1 ? new XbeSearchOptions() : new TravelBookingConfig();
    }
}
