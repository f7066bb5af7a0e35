package util.parcel;

import android.os.Parcelable;

/** A Parcelable that ParcelUtils turns into bytes and back. */
public interface ParcelData extends Parcelable {
}
