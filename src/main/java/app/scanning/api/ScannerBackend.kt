package app.scanning.api

import address.Reading
import kotlinx.coroutines.flow.Flow

interface ScannerBackend {

    fun isAvailable(): Boolean

    /**
     * The element type is unchecked, so collectors must cast the items themselves.
     */
    fun getEvents(): Flow<*>

    suspend fun scan(settings: Reading)

    suspend fun cancel()

    suspend fun configure()
}
