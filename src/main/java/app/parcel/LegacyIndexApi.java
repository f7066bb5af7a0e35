package app.parcel;

/**
 * The deprecated app-indexing API, kept as a type for AppDataSearchApi.LEGACY_API.
 */
public interface LegacyIndexApi {
}
