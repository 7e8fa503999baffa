/*
 * Acts as a scanner backend that forwards events, availability and scans to a scan source, and
 * stores results through the location data source.
 */
package app.location

import address.Reading
import app.scanning.api.ScanSource
import app.scanning.api.ScannerBackend
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class LocationSettingsRepository(
    private val source: ScanSource,
    private val dataSource: LocationSettingsDataSource
) : ScannerBackend {
    override fun getEvents(): Flow<*> = source.getEvents()
    override fun isAvailable(): Boolean = source.isAvailable
    override suspend fun configure(): Reading.GpsReading? = source.awaitScan()
    override suspend fun scan(result: Reading?) {
        withContext(dataSource.coroutineScope) {
            val settings = dataSource.settings
            // Each kind is written from its own cast, so the keys of the other kinds are removed
            // and lastLocation reads back exactly this reading; a null result clears everything.
            dataSource.setLastGpsLocation(result as? Reading.GpsReading)
            settings.putOrRemoveString(LOCATION_LAST_OTHER_VALUE, (result as? Reading.PlainTextReading)?.value)
            dataSource.setLastAddressLocation(result as? Reading.AddressReading)
            settings.putOrRemoveLong(LOCATION_LAST_UPDATE, result?.time?.toEpochMilliseconds())
        }
    }

    /**
     * Returns the currently stored reading, or null.
     */
    override suspend fun cancel() = dataSource.lastLocation.first()
}
