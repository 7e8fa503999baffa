/*
 * Contract for the launching side of a scan: start it with an intent, read results as a flow,
 * finish the activity.
 */
package scanning

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

internal interface ScannerLauncher {
    fun startScan(scanRequestIntent: Intent): Flow<ScanAction>
    fun finishActivity()
}
