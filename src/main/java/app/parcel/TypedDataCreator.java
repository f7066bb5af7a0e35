/*
 * Rebuilds a TypedData from a parcel: a string type, a nested SearchDocument read through its own
 * CREATOR, an int and a byte array, taken from field ids 1, 3, 4 and 5. Any other id, including 2,
 * is skipped up to the object's end position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class TypedDataCreator implements Parcelable.Creator {
    public TypedDataCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String type = null;
        SearchDocument document = null;
        byte[] bytes = null;
        // Starts at -1 rather than 0, so a parcel without field 4 yields -1; the other values
        // default to null.
        int value = -1;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    type = ParcelReader.readString(parcel, header);
                    break;
                }
                case 3: {
                    document = ParcelReader.readParcelable(parcel, header, SearchDocument.CREATOR);
                    break;
                }
                case 4: {
                    value = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 5: {
                    bytes = ParcelReader.readByteArray(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new TypedData(type, document, value, bytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TypedData[size];
    }
}
