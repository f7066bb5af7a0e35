/*
 * Empty implementation of LegacyIndexApi, used as the value of AppDataSearchApi.LEGACY_API.
 */
package app.parcel;

public final class NoOpFlag implements LegacyIndexApi {
}
