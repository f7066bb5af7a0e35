/*
 * Client for the lightweight index service, built on the shared base client. It supplies the
 * service descriptor, the start action and a minimum APK version through overrides. Once a binder
 * is handed back, createServiceInterface turns it into a LightweightIndexProxy, whose
 * indexDocuments sends requests across.
 */
package app.parcel;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionFailedHandler;
import api.ConnectionListener;
import common.BaseServiceClient;
import common.ClientConfig;

public final class AppDataSearchClient extends BaseServiceClient {
    public AppDataSearchClient(Context context, Looper looper, ClientConfig clientConfig, ConnectionListener connectionCallbacks, ConnectionFailedHandler connectionFailedListener) {
        super(context, looper, 19, clientConfig, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 12600000;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.icing.LIGHTWEIGHT_INDEX_SERVICE";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields a null interface, not a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch");
        // A LightweightIndexProxy returned by queryLocalInterface is reused as is. Any other
        // result, including null for a remote binder, gets a new proxy around the binder.
        return queryLocalInterface instanceof LightweightIndexProxy ? (LightweightIndexProxy) queryLocalInterface : new LightweightIndexProxy(binder);
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }
}
