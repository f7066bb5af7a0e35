package app.work.db;

/**
 * Stores preference rows and reads back the Long value of a key.
 */
public interface PreferenceDao {

    void insert(PreferenceEntity preference);

    Long getLongValue(String key);
}
