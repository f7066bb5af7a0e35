/*
 * Builds an AppDataSearchClient for the API in AppDataSearchApi, passing the context, looper,
 * config and both connection callbacks through; the empty options argument is not used.
 */
package app.parcel;

import android.content.Context;
import android.os.Looper;

import api.ConnectionFailedHandler;
import api.ConnectionListener;
import common.ClientConfig;
import service.ServiceApi;

final class AppDataSearchFactory extends ServiceApi.ClientFactory<AppDataSearchClient, ServiceApi.Options.None> {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, ServiceApi.Options.None options, ConnectionListener connectionCallbacks, ConnectionFailedHandler connectionFailedListener) {
        return new AppDataSearchClient(context, looper, clientConfig, connectionCallbacks, connectionFailedListener);
    }
}
