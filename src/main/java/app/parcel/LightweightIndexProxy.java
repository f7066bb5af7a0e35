/*
 * Client-side proxy for the lightweight index service. indexDocuments writes the callback binder
 * and the document array into one request and sends it as transaction 7.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;

import indexing.IndexDocument;

public final class LightweightIndexProxy extends BaseProxy {
    LightweightIndexProxy(IBinder binder) {
        super(binder, "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch");
    }

    public final void indexDocuments(LightweightCallback callbacks, IndexDocument[] documents) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        parcel.writeTypedArray(documents, 0);
        transact(7, parcel);
    }
}
