/*
 * An immutable pairing of a work spec id with its progress as a WorkManager Data object; it is the
 * row WorkProgressDao inserts.
 */
package app.work.db;

import androidx.work.Data;

/**
 * A row of the WorkProgress table.
 */
public final class WorkProgressEntity {

    public final String workSpecId;
    public final Data progress;

    public WorkProgressEntity(String workSpecId, Data progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
