/*
 * Rebuilds a UsageInfo from the tagged parcel written by UsageInfo.writeToParcel. Ids 1 to 9 are
 * mapped onto locals, any other id is skipped, and the constructor is called once the object's end
 * position is reached.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class UsageInfoCreator implements Parcelable.Creator<UsageInfo> {
    @Override
    public final UsageInfo createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        DocumentId documentid = null;
        String namespace = null;
        ScopedAccess scopedAccess = null;
        String corpusName = null;
        long timestamp = 0;
        int usageType = 0;
        boolean dirty = false;
        // score starts at -1, not 0. So a parcel without field 7 yields a score of -1, while a
        // missing usageType or status yields 0.
        int score = -1;
        int status = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    // Nested objects go through their own creators: DocumentId through its CREATOR
                    // here, and ScopedAccess through ScopedAccessCreator for field 5.
                    documentid = ParcelReader.readParcelable(parcel, header, DocumentId.CREATOR);
                    break;
                case 2:
                    timestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    usageType = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    namespace = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    scopedAccess = ParcelReader.readParcelable(parcel, header, ScopedAccess.CREATOR);
                    break;
                case 6:
                    dirty = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    score = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    status = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    corpusName = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The argument order must match the UsageInfo constructor, where namespace is fourth and
        // corpusName is last. Swapping the two strings would still compile but would exchange
        // their values.
        return new UsageInfo(documentid, timestamp, usageType, namespace, scopedAccess, dirty, score, status, corpusName);
    }

    @Override
    public final UsageInfo[] newArray(int size) {
        return new UsageInfo[size];
    }
}
