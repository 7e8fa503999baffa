package app.billpayment.ui

import M.D0_2
import M.E0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.textfield.FieldComponents
import c1.J_2
import connection.ConnectionUiState

/**
 * Stateless: the caller owns both field states and must feed changes back through the callbacks.
 */
@Composable
fun drawPortPair(
    ipState: J_2,
    portState: J_2,
    colors: D0_2,
    onIpChange: (J_2) -> Unit,
    onPortChange: (J_2) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LocalSpacing.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.medium),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights 2f and 1f give the address field two thirds of the width left after the medium
        // gap, and the port field one third.
        FieldComponents.valueTextField(
            state = ipState,
            modifier = Modifier.weight(2f),
            title = BillPaymentComposables.DialogTitleComposable2,
            onValueChange = { ip -> onIpChange(ip) },
            keyboardOptions = E0_2.a(3, 6),
            colors = colors,
        )
        FieldComponents.valueTextField(
            state = portState,
            modifier = Modifier.weight(1f),
            title = BillPaymentComposables.DialogSubtitleComposable2,
            onValueChange = { port -> onPortChange(port) },
            keyboardOptions = E0_2.a(3, 7),
            colors = colors,
        )
    }
}

@Composable
fun showPortPairState(
    state: ConnectionUiState,
    colors: D0_2,
    onAction: (ConnectionAction) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Edits go out only as ConnectionAction events, so the fields show only what the handler
    // stores back into ConnectionUiState.
    drawPortPair(
        ipState = state.remoteIp,
        portState = state.remotePort,
        colors = colors,
        onIpChange = { onAction(ConnectionAction.IpChanged(it)) },
        onPortChange = { onAction(ConnectionAction.PortChanged(it)) },
        modifier = modifier,
    )
}
