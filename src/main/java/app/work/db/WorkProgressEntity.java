package app.work.db;

import androidx.work.b_2;

/**
 * A row of the WorkProgress table.
 */
public final class WorkProgressEntity {

    public final String workSpecId;
    public final b_2 progress;

    public WorkProgressEntity(String workSpecId, b_2 progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
