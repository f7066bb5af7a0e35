/*
 * Writes four values inside one object header: a type string, a document parcelable, an int and a
 * byte array, under field ids 1, 3, 4 and 5. Reading is left to TypedDataCreator, which must use
 * the same ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

/**
 * A typed value with its document: field ids 1, 3, 4 and 5, as TypedDataCreator reads them.
 */
public final class TypedData extends ParcelableBase {

    public static final Parcelable.Creator<TypedData> CREATOR = new TypedDataCreator();

    public final String type;
    public final SearchDocument document;
    public final int value;
    public final byte[] bytes;

    TypedData(String type, SearchDocument document, int value, byte[] bytes) {
        this.type = type;
        this.document = document;
        this.value = value;
        this.bytes = bytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, type, false);
        // Field id 2 is not written; changing any id here breaks the reader's match.
        ParcelWriter.writeParcelable(dest, 3, document, flags, false);
        ParcelWriter.writeInt(dest, 4, value);
        ParcelWriter.writeByteArray(dest, 5, bytes, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
