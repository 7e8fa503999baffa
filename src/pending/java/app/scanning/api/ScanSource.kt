package app.scanning.api

import address.Reading
import kotlinx.coroutines.flow.SharedFlow

interface ScanSource
{
    val isAvailable: Boolean

    val events: SharedFlow<ScanEvent>

    // Suspending call that yields a Reading.Digits; each implementation decides when it resumes.
    suspend fun awaitScan(): Reading.Digits
}
