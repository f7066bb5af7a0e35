/*
 * Receives callback transactions from the index service under the
 * ILightweightAppDataSearchCallbacks descriptor. Transaction 1 becomes an onStatus call, which
 * subclasses such as StatusCallback implement.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

public abstract class LightweightCallbackStub extends StubBase implements LightweightCallback {
    public LightweightCallbackStub() {
        // This descriptor must match the token the service writes, because StubBase.onTransact
        // enforces it for ordinary codes.
        super("com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearchCallbacks");
    }

    // Only transaction 1 is forwarded; 2 and 4 are read and dropped.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        StatusResult statusResult;
        switch (code) {
            case 1:
                onStatus(ParcelHelper.readParcelable(data, Status.CREATOR));
                return true;
            case 2:
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.readParcelable(data, ParcelFileDescriptor.CREATOR);
                return true;
            case 4:
                statusResult = ParcelHelper.readParcelable(data, StatusResult.CREATOR);
                return true;
            default:
                // Returning false reports the code as unhandled to the binder framework.
                return false;
        }
    }
}
