/*
 * Renders one settings menu section whose body depends on the kind of server selected in the
 * connection state. For a local server it lists secondary device connections, each with three
 * callbacks bound to that device's id. For a remote server it lists discovered services and
 * highlights the one whose IP and port match the typed fields. Every user choice becomes a
 * ConnectionAction passed to onAction. The keyboard helper at the end gives Done and Next handling
 * that acts on the focus manager.
 */
package notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.billpayment.ui.PaymentTypeCard
import app.billpayment.ui.ProcessingScreen
import app.billpayment.ui.showPortPairState
import connection.ConnectionAction
import connection.ConnectionUiState
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.settings3.isLocalServer
import app.settings3.isRemoteServer
import permission.ui.PermissionScreen
import permission.ui.showPermissionStatus
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun LorreRelContent(
    state: ConnectionUiState,
    enabled: Boolean,
    onAction: (ConnectionAction) -> Unit,
    onBlinkFinished: () -> Unit
) {
    // The trailing block below is the menu body, and the enabled flag and blink callback are
    // passed through unchanged.
    BoxSliderMenu(
        title = app.settings.presentation.subCategoryTitle(SettingsSubCategory.MOBILE_WAITER),
        enabled = enabled,
        onBlinkFinished = onBlinkFinished
    ) {
        render(state, onAction)

        // When selectedOption is null, both checks are false, so neither branch renders and only
        // the output of render appears.
        if (state.selectedOption?.isLocalServer() == true) {
            val sheetState = rememberLorreRelSheetState()
            PermissionScreen(state, sheetState, onAction)

            Text(stringResource(R.string.mw_local_server_info), style = LocalExtendedTypography.current.material.h6)
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small), horizontalAlignment = Alignment.Start) {
                state.secondaryDeviceConnections.forEach { device ->
                    val connectionId = device.id
                    // Each callback is remembered under onAction and the connection id, so
                    // recomposition keeps the same objects until either of them changes. All three
                    // use the same two keys but wrap them in different action types.
                    val onTryAction = remember(onAction, connectionId) { SelectTextAction(onAction, connectionId) }
                    val onblockAction = remember(onAction, connectionId) { SelectOtherTextAction(onAction, connectionId) }
                    val onTryOrBlock = remember(onAction, connectionId) { SelectThirdTextAction(onAction, connectionId) }

                    showPermissionStatus(
                        state = device,
                        onAllow = onTryAction,
                        onDeny = onblockAction,
                        onReset = onTryOrBlock
                    )
                }
            }
        } else if (state.selectedOption?.isRemoteServer() == true) {
            val sheetState = rememberLorreRelSheetState()
            showPortPairState(state, sheetState, onAction)
            ProcessingScreen()

            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small), horizontalAlignment = Alignment.Start) {
                // Each service row is marked selected only when both the IP text and the port text
                // equal its values. The port is compared as a string, so port 8080 matches the
                // text "8080" but not "08080".
                state.discoveredServiceUiStates.forEach { service ->
                    val isSelected = state.remoteIp.text == service.ip &&
                            state.remotePort.text == service.port.toString()
                    
                    // The key is the whole service object, so any change to that service value
                    // creates a new click callback.
                    val onClick = remember(onAction, service) { SelectPairAction(onAction, service) }
                    PaymentTypeCard(
                        service = service,
                        isSelected = isSelected,
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * Builds keyboard actions in which Done clears focus and Next moves focus to the right. Nothing is
 * remembered, so each call creates a new KeyboardActions.
 */
@Composable
fun rememberLorreRelSheetState(): KeyboardActions {
    // Both lambdas capture the focus manager that is current when this composable runs.
    val navState = LocalFocusManager.current
    
    return KeyboardActions(
        onDone = { navState.clearFocus() },
        onNext = { navState.moveFocus(FocusDirection.Right) }
    )
}
