/*
 * Contract for the activity side of a scan: attach a result provider, deliver results, close.
 */
package scanning

import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

internal interface ScanSession {
    fun attachActivity(activityHolder: ActivityResultProvider)
    fun deliverResult(result: ScanAction)
    fun close()
}
