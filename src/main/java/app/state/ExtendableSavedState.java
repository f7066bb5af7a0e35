/*
 * Saved view state that carries, beside the parent state, a map from string ids to Bundles.
 * writeToParcel lays out the parent state, the entry count, the ids and then the bundles. The
 * private parcel constructor reads them back in that same order and pairs id i with bundle i.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import util.collection.IndexedArrayMap;
import util.state.BaseSavedState;

public class ExtendableSavedState extends BaseSavedState {
    public final IndexedArrayMap<String, Bundle> states;
    /**
     * A ClassLoaderCreator, so the framework can hand in the loader used for the parent state; the
     * one-argument form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader classLoader) {
            return new ExtendableSavedState(source, classLoader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        String[] ids = new String[size];
        // Both arrays are sized from the count written before them, and readStringArray needs that
        // size to match the length written with the array.
        in.readStringArray(ids);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new IndexedArrayMap(size);
        for(int i = 0; i < size; ++i) {
            this.states.put(ids[i], states[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new IndexedArrayMap();
    }

    @Override
    public String toString() {
        // The identity hash, in hex, tells instances apart in logs.
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        int size = this.states.size();
        out.writeInt(size);
        String[] ids = new String[size];
        Bundle[] states = new Bundle[size];
        for(int i = 0; i < size; ++i) {
            ids[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }

        out.writeStringArray(ids);
        out.writeTypedArray(states, 0);
    }
}
