/*
 * Reads a StatusResult back from a parcel. It walks tagged fields up to the end position from the
 * object header, decodes ids 1 to 3 as the Status, the UsageInfo list and the names array, and
 * skips any other id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

import util.parcel.ParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
    public StatusResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each of the three stays null when its field is absent, so the result's status may be
        // null.
        ArrayList results = null;
        int end = ParcelReader.readObjectHeader(parcel);
        Status status = null;
        String[] names = null;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // A field id seen twice keeps the value read last.
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                }
                case 2: {
                    results = ParcelReader.readTypedList(parcel, header, UsageInfo.CREATOR);
                    break;
                }
                case 3: {
                    names = ParcelReader.readStringArray(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(status, results, names);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
