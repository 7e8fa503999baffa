/*
 * Draws the device status icon. In a preview, statusIcon draws fixed sample content. Otherwise it
 * collects the view model's state and passes any Device variant to statusContent, which picks the
 * drawable, the tint and the badge. A long click runs the caller's callback, and a plain click
 * runs UnitSupplier.
 */
package lorrerel.status

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.cashier3.CountBadge
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.Theme
import app.flow.UnitSupplier

object StatusIcons {
    @Composable
    fun statusIcon(onLongClick: () -> Unit) {
        // Inspection mode is set while a preview renders, so this branch skips resolving the view
        // model and draws the static sample instead.
        if (LocalInspectionMode.current) {
            preview()
        } else {
            val viewModel: LorreRelStatusIconViewModel =
                hiltViewModel<LorreRelStatusIconViewModel>()
            val deviceStatus: DeviceStatus? by viewModel.state.collectAsStateWithLifecycle()
            // For Hidden the function returns here, so nothing at all is drawn.
            val device = deviceStatus as? DeviceStatus.Device ?: return
            statusContent(device, onLongClick)
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun statusContent(device: DeviceStatus.Device, onLongClick: () -> Unit) {
        val isPrimaryDevice = device is DeviceStatus.Device.PrimaryDevice

        // The tint starts as the success color and changes to neutral50 when the device is not
        // connected. A primary device counts as connected when its host is running, and a
        // secondary device counts as connected when its socket is connected.
        var tint = LocalExtendedColors.current.success
        val isConnected: Boolean = when (device) {
            is DeviceStatus.Device.PrimaryDevice -> device.isHostRunning
            is DeviceStatus.Device.SecondaryDevice -> device.isConnected
        }
        if (!isConnected) {
            tint = LocalExtendedColors.current.neutral50
        }
        val iconResId = if (isPrimaryDevice) R.drawable.ic_lorrerel_primary else R.drawable.ic_lorrerel_secondary
        Box(
            modifier = Modifier.size(LocalDimensions.current.iconSize)
                .padding(LocalSpacing.current.extraSmall)
                .combinedClickable(onLongClick = onLongClick, onClick = UnitSupplier),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painterResource(iconResId),
                null,
                Modifier.size(LocalDimensions.current.iconSize)
                    .padding(end = if (isPrimaryDevice) LocalSpacing.current.small else 0.dp),
                tint
            )
            // The badge appears only on a primary device and shows its connected secondary count,
            // so a host with three secondaries shows 3.
            if (device is DeviceStatus.Device.PrimaryDevice) {
                CountBadge(device.numberOfConnectedSecondaryDevices, Modifier.align(Alignment.BottomEnd))
            }
        }
    }

    @Composable
    fun preview() {
        Theme(content = StatusPreviews.previewContent)
    }
}
