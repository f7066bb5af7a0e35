/*
 * Reads a SearchDocument from the tagged parcel produced by SearchDocument.writeToParcel. Each
 * recognised id is stored in a local, and the document is constructed once the object's end is
 * reached.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class SearchDocumentCreator implements Parcelable.Creator<SearchDocument> {
    @Override
    public final SearchDocument createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String packageName = null;
        String corpusName = null;
        String uri = null;
        IntBundleParcel[] sections = null;
        String schema = null;
        BooleanFlag flags = null;
        boolean searchable = false;
        // version starts at 1 rather than 0, so a parcel without field 4 yields version 1. Other
        // missing fields stay null or false.
        int version = 1;
        boolean indexed = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Example: a parcel holding only ids 1, 4 and 9 sets packageName and version, skips id
            // 9 through the default branch, and leaves everything else at its default.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    corpusName = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    indexed = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    searchable = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    uri = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    sections = ParcelReader.readTypedArray(parcel, header, IntBundleParcel.CREATOR);
                    break;
                // Id 11 comes straight after 7; ids 8 to 10 fall to the default branch and are
                // skipped like any unknown id.
                case 11:
                    schema = ParcelReader.readString(parcel, header);
                    break;
                case 12:
                    flags = ParcelReader.readParcelable(parcel, header, BooleanFlag.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SearchDocument(packageName, corpusName, indexed, version, searchable, uri, sections, schema, flags);
    }

    @Override
    public final SearchDocument[] newArray(int size) {
        return new SearchDocument[size];
    }
}
