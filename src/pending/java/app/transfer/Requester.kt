package app.transfer

import ha.g_2
import scan.OneTimeSettings
import scan.ScanSettings

/**
 * Both calls return g_2 typed by OneTimeSettings, whichever settings type is passed.
 */
interface Requester {
    fun enqueue(settings: ScanSettings.OneTimeMode): g_2<OneTimeSettings>
    fun cancel(settings: ScanSettings.ContinuousSettings): g_2<OneTimeSettings>
}
