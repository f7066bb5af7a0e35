// Stand-in for Play services' GmsClient: connect() binds the service by the subclass's start action
// in Play services' package; once bound, the subclass turns the binder into the service interface,
// which getService() returns.
package common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionFailedHandler;
import api.ConnectionListener;
import service.ServiceApi;

public abstract class BaseServiceClient implements ServiceApi.Client {

	private final Context context;
	private IInterface service;

	protected BaseServiceClient(Context context, Looper looper, int serviceId, ClientConfig clientConfig,
								ConnectionListener connectionListener, ConnectionFailedHandler connectionFailedHandler) {
		// Only the context is kept: the looper, service id and config are ignored and the
		// listeners are never called, whereas GmsClient reports connection results to its
		// callbacks.
		this.context = context;
	}

	public void connect() {
		Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms");
		context.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = createServiceInterface(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** The service interface once the service is bound, else null. */
	public IInterface getService() {
		return service;
	}

	public abstract int getMinApkVersion();

	protected abstract String getServiceDescriptor();

	protected abstract String getStartServiceAction();

	protected abstract IInterface createServiceInterface(IBinder binder);

	public abstract boolean requiresGooglePlayServices();
}
