/*
 * Stub that hands each Status arriving through transaction 1 of LightweightCallbackStub to the
 * held ResultConsumer through setResult.
 */
package app.parcel;

import com.google.android.gms.common.api.Status;

import api.ResultConsumer;

public final class StatusCallback extends CallbackHolder<Status> {
    public StatusCallback(ResultConsumer<Status> callback) {
        super(callback);
    }

    @Override
    public final void onStatus(Status status) {
        this.callback.setResult(status);
    }
}
