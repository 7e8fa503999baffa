/*
 * Closed set of outcomes a scanner activity reports: scanned value, back press, reset or close.
 */
package sk.aldatra.kit.provider.scanning.local.barcode.data.device.other

internal sealed interface ScanAction {

    data class ScannedValue(val value: String) : ScanAction

    object BackPressedAction : ScanAction

    object ResetAction : ScanAction

    object CloseAction : ScanAction
}
