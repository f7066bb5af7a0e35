// Stand-in for Play services' Api: names a service API and holds the factory that builds its
// client and the key the client is kept under.
package service;

import android.content.Context;
import android.os.Looper;

import api.ConnectionFailedHandler;
import api.ConnectionListener;
import common.ClientConfig;

public final class ServiceApi<O extends ServiceApi.Options> {

	public interface Client {
	}

	public interface Options {
		final class None implements Options {
		}
	}

	public static final class Key<C extends Client> {
	}

	public abstract static class ClientFactory<C extends Client, O extends Options> {
		public abstract Client buildClient(Context context, Looper looper, ClientConfig clientConfig, O options,
										   ConnectionListener connectionListener, ConnectionFailedHandler connectionFailedHandler);
	}

	private final String name;
	private final ClientFactory<?, O> clientFactory;
	private final Key<?> clientKey;

	public <C extends Client> ServiceApi(String name, ClientFactory<C, O> clientFactory, Key<C> clientKey) {
		this.name = name;
		this.clientFactory = clientFactory;
		this.clientKey = clientKey;
	}

	public String getName() {
		return name;
	}

	public ClientFactory<?, O> getClientFactory() {
		return clientFactory;
	}

	public Key<?> getClientKey() {
		return clientKey;
	}
}
