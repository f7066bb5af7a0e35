/*
 * Parcelable key for one indexed document, made of a package name, a corpus name and a URI,
 * written as string fields 1 to 3.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

public final class DocumentId extends ParcelableBase {
    /**
     * Reading is delegated to TripleStringCreator, so any change to the field ids in writeToParcel
     * has to be mirrored there.
     */
    public static final Parcelable.Creator<DocumentId> CREATOR = new TripleStringCreator();
    final String packageName;
    final String corpusName;
    final String uri;

    public DocumentId(String package_name, String corpus_name, String uri) {
        this.packageName = package_name;
        this.corpusName = corpus_name;
        this.uri = uri;
    }

    @Override
    public final String toString() {
        // All three parts are printed; a null part shows as "null".
        return String.format("DocumentId[packageName=%s, corpusName=%s, uri=%s]", new Object[]{this.packageName, this.corpusName, this.uri});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.packageName, false);
        ParcelWriter.writeString(dest, 2, this.corpusName, false);
        ParcelWriter.writeString(dest, 3, this.uri, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
