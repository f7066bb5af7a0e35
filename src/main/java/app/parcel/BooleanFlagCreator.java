/*
 * Reads a BooleanFlag back from the tagged-field format that BooleanFlag.writeToParcel produces.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class BooleanFlagCreator implements Parcelable.Creator<BooleanFlag> {
    @Override
    public final BooleanFlag createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // If field 1 is absent, the flag stays false.
        boolean enabled = false;
        // Loops up to the object's end position; if field 1 appears twice, the last value wins.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(header) != 1) {
                // Other ids are skipped by their header, so parcels carrying extra fields still
                // parse.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                enabled = ParcelReader.readBoolean(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new BooleanFlag(enabled);
    }

    @Override
    public final BooleanFlag[] newArray(int size) {
        return new BooleanFlag[size];
    }
}
