package app.work.db;

import java.util.List;

/**
 * Inserts name-to-work-spec rows and lists all names of one work spec id.
 */
public interface WorkNameDao {

    void insert(WorkNameEntity workName);

    List<String> getNamesForWorkSpec(String workSpecId);
}
