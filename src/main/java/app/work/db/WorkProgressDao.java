package app.work.db;

/**
 * Inserts progress rows and deletes them for one work spec or for all.
 */
public interface WorkProgressDao {

    void insert(WorkProgressEntity progress);

    void deleteBySpecId(String workSpecId);

    void deleteAll();
}
