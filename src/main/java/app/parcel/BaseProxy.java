/*
 * Base for client-side binder proxies. obtainParcel starts a request stamped with the interface
 * descriptor, subclasses write their arguments into it, and transact sends it and recycles both
 * parcels.
 */
package app.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import lombok.SneakyThrows;

public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor =descriptor;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @SneakyThrows
    protected final void transact(int code, Parcel parcel) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            // The request parcel is recycled here, so callers must not touch it after transact.
            parcel.recycle();
            reply.recycle();
        }
    }
}
