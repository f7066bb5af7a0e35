/*
 * An immutable pairing of a tag with a work spec id; it is the row WorkTagDao inserts.
 */
package app.work.db;

/**
 * A row of the WorkTag table.
 */
public final class WorkTagEntity {

    public final String tag;
    public final String workSpecId;

    public WorkTagEntity(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
