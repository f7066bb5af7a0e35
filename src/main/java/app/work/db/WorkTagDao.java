package app.work.db;

import java.util.List;

/**
 * Inserts tag rows and lists all tags attached to one work spec id.
 */
public interface WorkTagDao {

    void insert(WorkTagEntity workTag);

    List<String> getTagsForWorkSpec(String workSpecId);
}
