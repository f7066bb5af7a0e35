/*
 * Holds an int together with an optional Bundle and carries them across a Parcel. writeToParcel
 * emits them as fields 1 and 2, and IntBundleCreator, held in CREATOR, reads them back into a new
 * instance. Equality and hashing look at the index and at every key of the bundle together with
 * its string value.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import util.ObjectUtils;
import util.parcel.ParcelableBase;
import util.parcel.ParcelWriter;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntBundleParcel extends ParcelableBase {
    final Bundle extras;
    public final int index;
    public static final Parcelable.Creator<IntBundleParcel> CREATOR = new IntBundleCreator();

    /**
     * Package-private, so instances come from the creator or other code in app.parcel; extras may
     * be null.
     */
    IntBundleParcel(int index, Bundle extras) {
        super();
        this.index = index;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof IntBundleParcel)) {
            return false;
        }
        if(this.index != ((IntBundleParcel)o).index) {
            return false;
        }
        if(this.extras == null) {
            return ((IntBundleParcel)o).extras == null;
        }
        if(((IntBundleParcel)o).extras == null) {
            return false;
        }
        // Equal sizes plus every key of this bundle being present in the other mean both hold the
        // same key set. Values are compared through getString, so an entry whose value is not a
        // String reads as null on both sides.
        if(this.extras.size() != ((IntBundleParcel)o).extras.size()) {
            return false;
        }
        String[] keys = this.extras.keySet().toArray(new String[0]);
        for(int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            if(!((IntBundleParcel)o).extras.containsKey(key) || !ObjectUtils.equal(this.extras.getString(key), ((IntBundleParcel)o).extras.getString(key))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        ArrayList values = new ArrayList();
        values.add(this.index);
        if(this.extras != null) {
            Iterator iterator = this.extras.keySet().iterator();
            while(iterator.hasNext()) {
                Object key = iterator.next();
                values.add(key);
                // When getString gives null, only the key is added to the hash input.
                String value = this.extras.getString((String) key);
                if(value != null) {
                    values.add(value);
                }
            }
        }

        return ObjectUtils.hash(values.toArray(new Object[0]));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.index);
        ParcelWriter.writeBundle(parcel, 2, this.extras, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
