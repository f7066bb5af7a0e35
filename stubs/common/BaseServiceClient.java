// Stand-in for Play services' GmsClient: a client of a service that is bound by its start action;
// a subclass names the service and turns its binder into the service interface.
package common;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionFailedHandler;
import api.ConnectionListener;
import service.ServiceApi;

public abstract class BaseServiceClient implements ServiceApi.Client {

	protected final Context context;
	protected final Looper looper;
	protected final int serviceId;
	protected final ClientConfig clientConfig;
	protected final ConnectionListener connectionListener;
	protected final ConnectionFailedHandler connectionFailedHandler;

	protected BaseServiceClient(Context context, Looper looper, int serviceId, ClientConfig clientConfig,
								ConnectionListener connectionListener, ConnectionFailedHandler connectionFailedHandler) {
		this.context = context;
		this.looper = looper;
		this.serviceId = serviceId;
		this.clientConfig = clientConfig;
		this.connectionListener = connectionListener;
		this.connectionFailedHandler = connectionFailedHandler;
	}

	public abstract int getMinApkVersion();

	protected abstract String getServiceDescriptor();

	protected abstract String getStartServiceAction();

	protected abstract IInterface createServiceInterface(IBinder binder);

	public abstract boolean requiresGooglePlayServices();
}
