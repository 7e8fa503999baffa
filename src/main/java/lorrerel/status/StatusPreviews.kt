/*
 * Supplies preview content: a connected secondary device icon with UnitSupplier as its long-click
 * action.
 */
package lorrerel.status

import androidx.compose.runtime.Composable
import app.flow.UnitSupplier

object StatusPreviews {
    val previewContent: @Composable () -> Unit = {
        StatusIcons.statusContent(DeviceStatus.Device.SecondaryDevice(true), UnitSupplier)
    }
}
