/*
 * Parcelable record of one use of a document. It holds a DocumentId, a timestamp, a usage type, a
 * namespace, a ScopedAccess, a dirty flag, a score, a status and a corpus name. writeToParcel
 * writes these as fields 1 to 9 in that order. UsageInfoCreator reads them back, and a missing
 * score becomes -1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

public final class UsageInfo extends ParcelableBase {
    public static final Parcelable.Creator<UsageInfo> CREATOR = new UsageInfoCreator();

    final DocumentId documentId;
    final long timestamp;
    /**
     * usageType, score and status are not final, unlike the other fields, so code in this package
     * can change them after construction.
     */
    int usageType;
    public final String namespace;
    final ScopedAccess scope;
    final boolean dirty;
    int score;
    int status;
    public final String corpusName;

    /**
     * Parameters are stored in order; the fourth becomes namespace and the last becomes
     * corpusName.
     */
    UsageInfo(DocumentId documentid, long timestamp, int usage_type, String lightweight, ScopedAccess scoped_access, boolean dirty, int score, int status, String string_length_field) {
        this.documentId = documentid;
        this.timestamp = timestamp;
        this.usageType = usage_type;
        this.namespace = lightweight;
        this.scope = scoped_access;
        this.dirty = dirty;
        this.score = score;
        this.status = status;
        this.corpusName = string_length_field;
    }

    @Override
    public final String toString() {
        // Locale.US keeps the number formatting fixed whatever the device locale is; only four of
        // the nine fields are printed.
        return String.format(Locale.US, "UsageInfo[documentId=%s, timestamp=%d, usageType=%d, status=%d]", this.documentId, Long.valueOf(this.timestamp), Integer.valueOf(this.usageType), Integer.valueOf(this.status));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, this.documentId, flags, false);
        ParcelWriter.writeLong(dest, 2, this.timestamp);
        ParcelWriter.writeInt(dest, 3, this.usageType);
        ParcelWriter.writeString(dest, 4, this.namespace, false);
        ParcelWriter.writeParcelable(dest, 5, this.scope, flags, false);
        ParcelWriter.writeBoolean(dest, 6, this.dirty);
        ParcelWriter.writeInt(dest, 7, this.score);
        ParcelWriter.writeInt(dest, 8, this.status);
        ParcelWriter.writeString(dest, 9, this.corpusName, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
