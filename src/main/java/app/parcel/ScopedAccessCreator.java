/*
 * Rebuilds a ScopedAccess from the tagged parcel written by ScopedAccess.writeToParcel, mapping
 * ids 1 to 4 onto the sections, name, enabled and account.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import util.parcel.ParcelReader;

public final class ScopedAccessCreator implements Parcelable.Creator<ScopedAccess> {
    @Override
    public final ScopedAccess createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: null for the array, the name and the
        // account, and false for enabled.
        boolean enabled = false;
        ScopeEntry[] scopeEntries = null;
        String name = null;
        Account account = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // The nested checks dispatch on the field id. An id outside 1 to 4 is skipped by its
            // header, and a repeated id overwrites the earlier value.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                        }
                    } else {
                        enabled = ParcelReader.readBoolean(parcel, header);
                    }
                } else {
                    name = ParcelReader.readString(parcel, header);
                }
            } else {
                scopeEntries = ParcelReader.readTypedArray(parcel, header, ScopeEntry.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ScopedAccess(scopeEntries, name, enabled, account);
    }

    @Override
    public final ScopedAccess[] newArray(int size) {
        return new ScopedAccess[size];
    }
}
