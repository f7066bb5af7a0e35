/*
 * Parcelable wrapper around a single boolean, written in the tagged-field format as field 1 and
 * read back by BooleanFlagCreator. Equality and hashing depend only on that boolean.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

public final class BooleanFlag extends ParcelableBase {
    public static final Parcelable.Creator<BooleanFlag> CREATOR = new BooleanFlagCreator();

    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof BooleanFlag)) {
            return false;
        }

        BooleanFlag other = (BooleanFlag) that;
        return this.enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: true hashes to 1 and false to 0.
        return this.enabled ? 1 : 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeBoolean(dest, 1, this.enabled);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
