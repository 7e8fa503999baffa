package app.scanning.api

import address.Reading
import kotlinx.coroutines.flow.Flow

interface ScannerBackend {

    fun isAvailable(): Boolean

    /**
     * The element type is unchecked, so collectors must cast the items themselves.
     */
    fun getEvents(): Flow<*>

    /** Stores [settings] as the last reading; null clears it. */
    suspend fun scan(settings: Reading?)

    /** The last stored reading, or null when none is stored. */
    suspend fun cancel(): Reading?

    /** The source's last GPS fix, or null when it has none. */
    suspend fun configure(): Reading.GpsReading?
}
