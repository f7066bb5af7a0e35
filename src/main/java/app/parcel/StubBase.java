/*
 * Binder base for service callbacks. The constructor registers the object as the local interface
 * for its descriptor. onTransact checks that descriptor on ordinary calls and then hands them to
 * dispatchTransaction.
 */
package app.parcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class StubBase extends Binder implements IInterface {
    protected StubBase(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Subclasses override this; the base version throws for every code.
        throw new NullPointerException();
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user call code are system transactions handled by Binder.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the caller's interface token differs
            // from this descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        // System codes that Binder does not handle also reach dispatchTransaction.
        return this.dispatchTransaction(code, data, reply, flags);
    }
}
