package app.transfer

import kotlinx.coroutines.flow.Flow
import scan.OneTimeSettings
import scan.ScanSettings

/**
 * Both calls return Flow typed by OneTimeSettings, whichever settings type is passed.
 */
interface Requester {
    fun enqueue(settings: ScanSettings.OneTimeMode): Flow<OneTimeSettings>
    fun cancel(settings: ScanSettings.ContinuousSettings): Flow<OneTimeSettings>
}
