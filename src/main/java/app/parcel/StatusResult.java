/*
 * Carries a Status, a list of UsageInfo and a string array through a Parcel, and exposes the
 * Status to StatusProvider callers. writeToParcel emits them as fields 1, 2 and 3, which
 * StatusResultCreator, held in CREATOR, maps back onto the package-private constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import util.api.StatusProvider;
import util.parcel.ParcelableBase;
import util.parcel.ParcelWriter;

import java.util.List;

public final class StatusResult extends ParcelableBase implements StatusProvider {
    public Status status;
    public List<UsageInfo> results;
    @Deprecated
    public String[] names;
    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();

    /**
     * Leaves every field null until a caller assigns the public fields.
     */
    public StatusResult() {
        super();
    }

    StatusResult(Status status, List<UsageInfo> results, String[] names) {
        super();
        this.status = status;
        this.results = results;
        this.names = names;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The reader dispatches on field ids, not on order, so the ids here must match its case
        // labels.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.status, flags, false);
        ParcelWriter.writeTypedList(parcel, 2, this.results, false);
        ParcelWriter.writeStringArray(parcel, 3, this.names, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
