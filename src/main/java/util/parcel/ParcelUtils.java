/*
 * Turns a Parcelable into a byte array and back, and rebuilds one from a byte-array Intent extra.
 * Each method takes a pooled Parcel and recycles it once it is done with it.
 */
package util.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.Preconditions;

/**
 * Utility methods for dealing with Parcels.
 *
 */
public final class ParcelUtils {

	public static byte[] marshall(Parcelable parcelable) {
		Parcel p = Parcel.obtain();
		parcelable.writeToParcel(p, 0);
		byte[] bytes = p.marshall();
		p.recycle();
		return bytes;
	}

	public static <T extends ParcelData> T unmarshall(byte[] b, Parcelable.Creator<T> c) {
		Preconditions.checkNotNull(c);
		Parcel p = Parcel.obtain();
		// A null array throws NullPointerException here at b.length.
		p.unmarshall(b, 0, b.length);
		// unmarshall leaves the position at the end, so without this reset createFromParcel would
		// read from the end instead of the start.
		p.setDataPosition(0);
		T result = c.createFromParcel(p);
		p.recycle();
		return result;
	}

	public static <T extends ParcelData> T fromIntentExtra(
			Intent intent,
			String intentExtraName,
			Parcelable.Creator<T> creator
	) {
		byte[] parcelableBytes =
				intent.getByteArrayExtra(
						intentExtraName
				);
		// A missing extra gives null instead of an exception.
		if (parcelableBytes == null) {
			return null;
		}
		return unmarshall(
				parcelableBytes,
				creator
		);
	}

}
