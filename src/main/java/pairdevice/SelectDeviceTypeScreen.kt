/*
 * Renders the device-type selection screen from a SelectDeviceTypeUiState and reports every user
 * action through callbacks, keeping no state of its own beyond the scroll position. Two
 * DeviceTypeOption cards, each wrapped in a SelectableGroup, let the user pick a group of devices
 * or a standalone device, and the group card also hosts the serial-number content. Whether editing
 * is enabled decides the body text and which click path is active. The Next button unlocks only
 * once the chosen type has what it needs, and the result dialog is driven by the same state after
 * the layout.
 */
package pairdevice

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components2.StyledTextButton
import app.device2.DeviceType
import app.device2.DeviceType.GROUP_OF_DEVICES
import app.device2.DeviceType.STANDALONE_DEVICE
import ui.common.SnackbarResult
import app.ui.result.showResultDialog
import selectable.SelectableGroup
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun SelectDeviceTypeScreen(
    state: SelectDeviceTypeUiState,
    onNextClick: () -> Unit,
    onSerialItemClick: () -> Unit,
    onSerialSelected: (String) -> Unit,
    onDeviceTypeSelected: (DeviceType) -> Unit,
    onInfoMessageResult: (SnackbarResult) -> Unit,
) {
    val isEditEnabled = state.isEditEnabled
    val selectedDeviceType = state.selectedDeviceType

    // Spacing is read once from the composition local and reused for the gap between column
    // children.
    LocalSpacing.current.let { spacing ->
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Padding comes before verticalScroll, so the 24dp margin stays fixed while the
            // content scrolls inside it.
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringResource(R.string.header_select_device_kind),
                    textAlign = TextAlign.Center,
                    style = LocalExtendedTypography.current.material.h6,
                )

                // When editing is disabled, the body switches to the message saying a serial
                // number is required.
                Text(
                    text = stringResource(
                        if (isEditEnabled) {
                            R.string.body_select_device_kind
                        } else {
                            R.string.body_select_device_kind_serial_number_required
                        },
                    ),
                    textAlign = TextAlign.Center,
                    style = LocalExtendedTypography.current.material.subtitle2,
                )

                // selectEnabled is true only when editing is disabled and group of devices is not
                // already selected, the reverse of the card's own enabled flag; for example, with
                // isEditEnabled false and nothing selected it is true. Its click goes to
                // onSerialItemClick rather than selecting the type.
                SelectableGroup(
                    selectEnabled =
                        selectedDeviceType != GROUP_OF_DEVICES &&
                            !isEditEnabled,
                    onClick = onSerialItemClick,
                ) {
                    // enabled follows isEditEnabled, so when editing is off, tapping the card
                    // itself does nothing.
                    DeviceTypeOption(
                        text = stringResource(R.string.option_group_of_devices),
                        selected = state.selectedDeviceType == GROUP_OF_DEVICES,
                        enabled = state.isEditEnabled,
                        icon = R.drawable.ico_group,
                        onClick = {
                            onDeviceTypeSelected(GROUP_OF_DEVICES)
                        },
                        content = {
                            SerialNumberContent(
                                state = state,
                                onSerialItemClick = onSerialItemClick,
                                onSerialSelected = onSerialSelected,
                            )
                        },
                    )
                }

                // Same rule as the group option, but here the group's click selects
                // STANDALONE_DEVICE directly.
                SelectableGroup(
                    selectEnabled =
                        selectedDeviceType != STANDALONE_DEVICE &&
                            !isEditEnabled,
                    onClick = { onDeviceTypeSelected(STANDALONE_DEVICE) },
                ) {
                    DeviceTypeOption(
                        text = stringResource(R.string.option_standalone_device),
                        selected = state.selectedDeviceType == STANDALONE_DEVICE,
                        enabled = isEditEnabled,
                        icon = R.drawable.ico_single,
                        onClick = {
                            onDeviceTypeSelected(STANDALONE_DEVICE)
                        },
                    )
                }

                // The button fills the width up to 700dp, the same cap the option cards use.
                StyledTextButton(
                    onClick = onNextClick,
                    text = stringResource(R.string.action_next),
                    modifier = Modifier.widthIn(max = 700.dp).fillMaxWidth(),
                    enabled =
                        when (selectedDeviceType) {
                            // With nothing chosen yet, Next stays disabled.
                            null -> false
                            // A group also needs a device id with visible characters: null, empty
                            // or "  " keeps Next disabled.
                            GROUP_OF_DEVICES -> !state.deviceIdToBePaired.isNullOrBlank()
                            else -> true
                        },
                )
            }
        }
    }

    // Called outside the Box on every composition with the current infoMessageUiState; the user's
    // answer comes back through onInfoMessageResult.
    showResultDialog(
        infoMessage = state.infoMessageUiState,
        onResult = onInfoMessageResult,
    )
}

/**
 * One selectable card with an icon, a label and optional trailing content in a row, bordered to
 * show whether it is selected.
 */
@Composable
fun DeviceTypeOption(
    text: String,
    selected: Boolean,
    enabled: Boolean,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    // Border color: highlighted when selected, otherwise blends with the surface
    val color =
        if (selected) {
            LocalExtendedColors.current.success
        } else {
            LocalExtendedColors.current.material.surface
        }

    Surface(
        modifier =
            Modifier
                .widthIn(max = 700.dp)
                .fillMaxWidth()
                .padding(vertical = LocalSpacing.current.small)
                .clickable {
                    // The card stays clickable even when disabled; enabled only decides whether
                    // onClick runs, so taps on a disabled card are swallowed.
                    if (enabled) {
                        onClick()
                    }
                },
        shape = RoundedCornerShape(8.dp),
        color = LocalExtendedColors.current.material.surface,
        border =
            BorderStroke(
                width = LocalBorders.current.large,
                color = color,
            ),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
            )

            Text(
                text = text,
            )
            // Optional extra content follows the label in the same Row; only the group-of-devices
            // option passes any.
            content?.invoke()
        }
    }
}
