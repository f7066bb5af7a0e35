/*
 * An immutable key with a boxed Long value, which may be null; PreferenceDao inserts it.
 */
package app.work.db;

/**
 * A row of the Preference table.
 */
public final class PreferenceEntity {

    public final String key;
    public final Long longValue;

    public PreferenceEntity(String key, Long longValue) {
        this.key = key;
        this.longValue = longValue;
    }
}
