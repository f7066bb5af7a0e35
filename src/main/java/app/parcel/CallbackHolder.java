/*
 * Base for callback stubs that forward a binder result into a held ResultConsumer.
 */
package app.parcel;

import api.ResultConsumer;

public abstract class CallbackHolder<T> extends LightweightCallbackStub {
    protected final ResultConsumer<T> callback;

    public CallbackHolder(ResultConsumer<T> callback) {
        this.callback = callback;
    }
}
