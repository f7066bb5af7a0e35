// Stand-in for Play services' Api: holds the factory that builds a service API's client.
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

	private final ClientFactory<?, O> clientFactory;

	public <C extends Client> ServiceApi(String name, ClientFactory<C, O> clientFactory, Key<C> clientKey) {
		// The name and key are dropped and nothing is checked for null; Play services' Api
		// requires a non-null factory and key.
		this.clientFactory = clientFactory;
	}

	public ClientFactory<?, O> getClientFactory() {
		return clientFactory;
	}
}
