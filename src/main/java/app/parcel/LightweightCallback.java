/*
 * Binder callback interface through which the index service reports a Status.
 */
package app.parcel;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface LightweightCallback extends IInterface {
    void onStatus(Status status);
}
