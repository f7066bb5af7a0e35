/*
 * Registers the lightweight app-data-search service as a ServiceApi, tying a client key and an
 * AppDataSearchFactory together under one API name.
 */
package app.parcel;

import service.ServiceApi;

public final class AppDataSearchApi {
    public static final ServiceApi.Key<AppDataSearchClient> CLIENT_KEY = new ServiceApi.Key<>();
    private static final ServiceApi.ClientFactory<AppDataSearchClient, ServiceApi.Options.None> FACTORY = new AppDataSearchFactory();
    public static final ServiceApi<ServiceApi.Options.None> API = new ServiceApi<>("AppDataSearch.LIGHTWEIGHT_API", FACTORY, CLIENT_KEY);
    @Deprecated
    public static final LegacyIndexApi LEGACY_API = new NoOpFlag();
}
