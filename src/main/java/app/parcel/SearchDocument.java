/*
 * Parcelable description of an indexed document. It holds package and corpus names, indexed and
 * searchable flags, a version, a URI, IntBundleParcel sections, a schema string and a BooleanFlag.
 * writeToParcel emits field ids 1 to 7, then 11 and 12, and SearchDocumentCreator reads the same
 * ids back. equals and hashCode both take every field into account, and the sections array is
 * compared and hashed by its contents.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import util.ObjectUtils;
import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

public final class SearchDocument extends ParcelableBase {
    public static final Parcelable.Creator<SearchDocument> CREATOR = new SearchDocumentCreator();

    public final String packageName;
    public final String corpusName;
    public final boolean indexed;
    public final int version;
    public final boolean searchable;
    public final String uri;
    public final IntBundleParcel[] sections;
    public final String schema;
    public final BooleanFlag flags;

    SearchDocument(String package_name, String corpus_name, boolean indexed, int version, boolean searchable, String uri, IntBundleParcel[] sections, String schema, BooleanFlag flags) {
        this.packageName = package_name;
        this.corpusName = corpus_name;
        this.indexed = indexed;
        this.version = version;
        this.searchable = searchable;
        this.uri = uri;
        this.sections = sections;
        this.schema = schema;
        this.flags = flags;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof SearchDocument)) {
            return false;
        }

        SearchDocument other = (SearchDocument) that;
        // Primitive fields are compared first, so most mismatches return before any string or
        // object comparison; sections are compared element by element.
        return this.indexed == other.indexed && this.version == other.version && this.searchable == other.searchable && ObjectUtils.equal(this.packageName, other.packageName) && ObjectUtils.equal(this.corpusName, other.corpusName) && ObjectUtils.equal(this.uri, other.uri) && ObjectUtils.equal(this.schema, other.schema) && ObjectUtils.equal(this.flags, other.flags) && Arrays.equals(this.sections, other.sections);
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine values that equals compares, with the array reduced through
        // Arrays.hashCode, so equal documents get equal hashes.
        return ObjectUtils.hash(this.packageName, this.corpusName, Boolean.valueOf(this.indexed), this.version, Boolean.valueOf(this.searchable), this.uri, Integer.valueOf(Arrays.hashCode(this.sections)), this.schema, this.flags);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.packageName, false);
        ParcelWriter.writeString(dest, 2, this.corpusName, false);
        ParcelWriter.writeBoolean(dest, 3, this.indexed);
        ParcelWriter.writeInt(dest, 4, this.version);
        ParcelWriter.writeBoolean(dest, 5, this.searchable);
        ParcelWriter.writeString(dest, 6, this.uri, false);
        // Ids jump from 7 to 11; no field uses 8 to 10, and SearchDocumentCreator would skip those
        // ids as unknown.
        ParcelWriter.writeTypedArray(dest, 7, this.sections, flags, false);
        ParcelWriter.writeString(dest, 11, this.schema, false);
        // The parameter flags is the parcel write flag passed down to nested objects, while
        // this.flags is the document's BooleanFlag field.
        ParcelWriter.writeParcelable(dest, 12, this.flags, flags, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
