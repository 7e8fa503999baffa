/*
 * Passes the timestamp, possibly null, to settings.putOrRemoveString under the countries_timestamp
 * key.
 */
package countries.data

internal suspend fun CountrySettingsDataSource.setCountriesTimestamp(theCountriesTimestamp: String?) =
    settings.putOrRemoveString("countries_timestamp", theCountriesTimestamp)
