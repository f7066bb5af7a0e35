/*
 * Parcelable access scope made of an array of ScopeEntry sections, a name, an enabled flag and an
 * Account. It is written as fields 1 to 4 and read back by ScopedAccessCreator. Equality and
 * hashing both cover all four values, and the array is compared by its contents.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import util.ObjectUtils;
import util.parcel.ParcelWriter;
import util.parcel.ParcelableBase;

public final class ScopedAccess extends ParcelableBase {
    public static final Parcelable.Creator<ScopedAccess> CREATOR = new ScopedAccessCreator();
    final ScopeEntry[] sections;
    public final String name;
    public final boolean enabled;
    public final Account account;

    ScopedAccess(ScopeEntry[] scope_entries, String name, boolean enabled, Account account) {
        this.sections = scope_entries;
        this.name = name;
        this.enabled = enabled;
        this.account = account;
    }

    @Override
    public final boolean equals(Object that) {
        // There is no identity shortcut; a null argument fails the instanceof test and yields
        // false.
        if (!(that instanceof ScopedAccess)) {
            return false;
        }
        ScopedAccess other = (ScopedAccess) that;
        return ObjectUtils.equal(this.name, other.name) && ObjectUtils.equal(this.enabled, other.enabled) && ObjectUtils.equal(this.account, other.account) && Arrays.equals(this.sections, other.sections);
    }

    @Override
    public final int hashCode() {
        // The array enters the hash through Arrays.hashCode, so arrays that are equal under
        // Arrays.equals hash alike, keeping hashCode consistent with equals.
        return ObjectUtils.hash(this.name, this.enabled, this.account, Arrays.hashCode(this.sections));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeTypedArray(dest, 1, this.sections, flags, false);
        ParcelWriter.writeString(dest, 2, this.name, false);
        ParcelWriter.writeBoolean(dest, 3, this.enabled);
        ParcelWriter.writeParcelable(dest, 4, this.account, flags, false);
        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
