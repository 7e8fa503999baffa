package app.scanning.api

import address.Reading
import kotlinx.coroutines.flow.Flow

interface ScanSource
{
    val isAvailable: Boolean

    fun getEvents(): Flow<Reading.GpsReading>

    // Suspending call that yields a Reading.GpsReading (or null); each implementation decides when it resumes.
    suspend fun awaitScan(): Reading.GpsReading?
}
