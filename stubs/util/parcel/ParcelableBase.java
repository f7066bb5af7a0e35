// Stand-in for Play services' safe-parcelable base: a Parcelable written in the numbered-field
// format of ParcelWriter.
package util.parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
}
