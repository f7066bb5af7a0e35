/*
 * Carries one string name across parcels in a field-tagged layout. writeToParcel wraps field 1
 * inside an object header, and CREATOR reads fields up to the end position that header records,
 * keeping field 1 and skipping the rest. Equality and hashing use the name alone, so two entries
 * with null names are equal.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.ObjectUtils;
import util.parcel.ParcelReader;
import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

/**
 * One scope of a ScopedAccess: its name under field id 1.
 */
public final class ScopeEntry extends ParcelableBase {

    public static final Parcelable.Creator<ScopeEntry> CREATOR = new Parcelable.Creator<ScopeEntry>() {
        @Override
        public ScopeEntry createFromParcel(Parcel parcel) {
            // The returned position marks where this object's data stops, so the loop reads
            // exactly its own fields and no more.
            int end = ParcelReader.readObjectHeader(parcel);
            String name = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readFieldHeader(parcel);
                if (ParcelReader.getFieldId(header) == 1) {
                    // A repeated field 1 overwrites the earlier value, so the last one wins; with
                    // no field 1 at all, the name stays null.
                    name = ParcelReader.readString(parcel, header);
                } else {
                    // Unknown field ids are skipped rather than rejected, so data with extra
                    // fields still reads.
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ScopeEntry(name);
        }

        @Override
        public ScopeEntry[] newArray(int size) {
            return new ScopeEntry[size];
        }
    };

    public final String name;

    public ScopeEntry(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object that) {
        // Objects.equals compares the names safely when either of them is null.
        return that instanceof ScopeEntry && ObjectUtils.equal(name, ((ScopeEntry) that).name);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, name, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
