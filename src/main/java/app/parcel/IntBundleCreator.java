/*
 * Rebuilds an IntBundleParcel from a parcel written by IntBundleParcel.writeToParcel, reading
 * tagged fields until the end position taken from the object header and skipping any id it does
 * not know.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class IntBundleCreator implements Parcelable.Creator {
    public IntBundleCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        // Stays 0, and bundle stays null, when the parcel lacks field 1 or 2.
        int index = 0;
        int end = ParcelReader.readObjectHeader(parcel);
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Field ids 1 and 2 must match those written by IntBundleParcel.writeToParcel; an id
            // seen twice keeps the value read last.
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    index = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new IntBundleParcel(index, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntBundleParcel[size];
    }
}
