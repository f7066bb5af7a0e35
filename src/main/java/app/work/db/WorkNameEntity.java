/*
 * An immutable pairing of a name with a work spec id; one spec can have several names.
 */
package app.work.db;

/**
 * A row of the WorkName table.
 */
public final class WorkNameEntity {

    public final String name;
    public final String workSpecId;

    public WorkNameEntity(String name, String workSpecId) {
        this.name = name;
        this.workSpecId = workSpecId;
    }
}
