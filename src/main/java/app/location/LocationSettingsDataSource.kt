/*
 * Persists the last known location in preference storage and rebuilds it as a flow. Each reading
 * kind has its own keys. lastLocation merges all ten preference flows and picks one kind by a
 * fixed precedence, so writers must clear the keys of any kind they are not storing. The setters
 * write or remove only their own kind's keys and leave the timestamp and plain text value to the
 * caller.
 */
package app.location

import address.Reading
import app.flow.combine
import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Each key is both read by lastLocation and written through PreferenceStorage, so renaming one
 * stops values stored under the old name from being read.
 */
internal const val LOCATION_LAST_UPDATE = "location_last_update"
internal const val LOCATION_LAST_GPS_LATITUDE = "location_last_gps_latitude"
internal const val LOCATION_LAST_GPS_LONGITUDE = "location_last_gps_longitude"
internal const val LOCATION_LAST_GPS_ACCURACY = "location_last_gps_accuracy"
internal const val LOCATION_LAST_ADDRESS_STREET = "location_last_address_street"
internal const val LOCATION_LAST_ADDRESS_CITY = "location_last_address_city"
internal const val LOCATION_LAST_ADDRESS_HOUSE_NUMBER = "location_last_address_house_number"
internal const val LOCATION_LAST_ADDRESS_BUILDING_NUMBER = "location_last_address_building_number"
internal const val LOCATION_LAST_ADDRESS_ZIP_NUMBER = "location_last_address_zip_number"
internal const val LOCATION_LAST_OTHER_VALUE = "location_last_other_value"

class LocationSettingsDataSource(val coroutineScope: CoroutineDispatcher, val settings: PreferenceStorage) {
    /**
     * A missing update timestamp falls back to the current time at emission, so a reading stored
     * without one gets a new time whenever the flow emits.
     */
    val lastLocation = combine(
        settings.getLong(LOCATION_LAST_UPDATE),
        settings.getDouble(LOCATION_LAST_GPS_LATITUDE),
        settings.getDouble(LOCATION_LAST_GPS_LONGITUDE),
        settings.getFloat(LOCATION_LAST_GPS_ACCURACY),
        settings.getString(LOCATION_LAST_ADDRESS_STREET),
        settings.getString(LOCATION_LAST_ADDRESS_CITY),
        settings.getString(LOCATION_LAST_ADDRESS_HOUSE_NUMBER),
        settings.getString(LOCATION_LAST_ADDRESS_BUILDING_NUMBER),
        settings.getString(LOCATION_LAST_ADDRESS_ZIP_NUMBER),
        settings.getString(LOCATION_LAST_OTHER_VALUE)
    ) { update, lat, lon, acc, street, city, houseNumber, buildingNumber, zip, other ->
        val t = update?.let { Instant.fromEpochMilliseconds(it) } ?: Clock.System.now()
        // GPS wins over address, and address wins over plain text; a kind is used only when all of
        // its fields are present, so a partly written address is skipped.
        when {
            lat != null && lon != null && acc != null -> Reading.GpsReading(
                latitude = lat,
                longitude = lon,
                accuracy = acc,
                time = t
            )

            street != null && city != null && houseNumber != null && buildingNumber != null && zip != null -> Reading.AddressReading(
                street = street,
                city = city,
                houseNumber = houseNumber,
                buildingNumber = buildingNumber,
                zipNumber = zip,
                time = t
            )

            other != null -> Reading.PlainTextReading(value = other, time = t)

            else -> null
        }
    }

    /**
     * Passing null removes all three GPS keys, which lets lastLocation fall through to the address
     * or text reading.
     */
    suspend fun setLastGpsLocation(gpsLocation: Reading.GpsReading?) {
        settings.putOrRemoveDouble(LOCATION_LAST_GPS_LATITUDE, gpsLocation?.latitude)
        settings.putOrRemoveDouble(LOCATION_LAST_GPS_LONGITUDE, gpsLocation?.longitude)
        settings.putOrRemoveFloat(LOCATION_LAST_GPS_ACCURACY, gpsLocation?.accuracy)
    }

    /**
     * Null removes all five address keys; any single missing key stops the address branch from
     * matching.
     */
    suspend fun setLastAddressLocation(addressLocation: Reading.AddressReading?) {
        settings.putOrRemoveString(LOCATION_LAST_ADDRESS_STREET, addressLocation?.street)
        settings.putOrRemoveString(LOCATION_LAST_ADDRESS_CITY, addressLocation?.city)
        settings.putOrRemoveString(LOCATION_LAST_ADDRESS_HOUSE_NUMBER, addressLocation?.houseNumber)
        settings.putOrRemoveString(LOCATION_LAST_ADDRESS_BUILDING_NUMBER, addressLocation?.buildingNumber)
        settings.putOrRemoveString(LOCATION_LAST_ADDRESS_ZIP_NUMBER, addressLocation?.zipNumber)
    }
}
