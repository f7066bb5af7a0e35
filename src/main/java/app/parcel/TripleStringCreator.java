/*
 * Rebuilds a DocumentId from three string fields in a parcel, taking ids 1, 2 and 3 in that
 * constructor order and skipping any other id up to the object's end position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class TripleStringCreator implements Parcelable.Creator {
    public TripleStringCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Each string stays null when its field is absent, and a repeated id keeps the value read
        // last.
        String first = null;
        String second = null;
        String third = null;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    first = ParcelReader.readString(parcel, header);
                    break;
                }
                case 2: {
                    second = ParcelReader.readString(parcel, header);
                    break;
                }
                case 3: {
                    third = ParcelReader.readString(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments keep field-id order: field 1 goes first, field 3 last.
        return new DocumentId(first, second, third);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DocumentId[size];
    }
}
