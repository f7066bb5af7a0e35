// Stand-in for androidx's AbsSavedState: a saved state that carries the state of its super
// class through a parcel (an empty one when there is none).
package util.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public abstract class BaseSavedState extends AbsSavedState {

	protected BaseSavedState(Parcelable superState) {
		// A null super state becomes EMPTY_STATE here; AbsSavedState throws
		// IllegalArgumentException for null.
		super(superState != null ? superState : EMPTY_STATE);
	}

	protected BaseSavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
	}
}
