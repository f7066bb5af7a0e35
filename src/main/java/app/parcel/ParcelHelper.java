/*
 * Two static helpers for binder calls that write an interface and read an optional parcelable.
 */
package app.parcel;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binder-call helpers: an interface travels as its binder, and a parcelable argument as a
 * presence flag followed by the parcelable.
 */
final class ParcelHelper {

    static void writeStrongInterface(Parcel parcel, IInterface iface) {
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }

    static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any non-zero flag counts as present, and the creator then reads from the position just
        // after the flag.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
