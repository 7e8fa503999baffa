/*
 * Shows an IP field and a port field side by side and ties them to connection state. drawPortPair
 * only displays the two TextFieldValues it is given and hands each edit to its callback.
 * showPortPairState reads remoteIp and remotePort from ConnectionUiState and turns each edit into
 * a SetRemoteIp or SetRemotePort action, so the shown text comes from whatever state the caller
 * passes back in.
 */
package app.billpayment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.textfield.valueTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import connection.ConnectionAction
import connection.ConnectionUiState

@Composable
fun drawPortPair(
    ipState: TextFieldValue,
    portState: TextFieldValue,
    colors: KeyboardActions,
    onIpChange: (TextFieldValue) -> Unit,
    onPortChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LocalSpacing.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.medium),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights 2f and 1f split the row width left after the spacing gap so the IP field gets
        // two thirds and the port field one third. Both fields use the number keyboard and share
        // the same colors actions, so one KeyboardActions handles Next here and Done on the port
        // field.
        valueTextField(
            value = ipState,
            modifier = Modifier.weight(2f),
            label = { BillPaymentComposables.DialogTitleComposable() },
            onValueChange = { ip -> onIpChange(ip) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            keyboardActions = colors,
        )
        valueTextField(
            value = portState,
            modifier = Modifier.weight(1f),
            label = { BillPaymentComposables.DialogSubtitleComposable() },
            onValueChange = { port -> onPortChange(port) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = colors,
        )
    }
}

@Composable
fun showPortPairState(
    state: ConnectionUiState,
    colors: KeyboardActions,
    onAction: (ConnectionAction) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Each edit is wrapped in its matching action, keeping the field-to-state mapping in one
    // place.
    drawPortPair(
        ipState = state.remoteIp,
        portState = state.remotePort,
        colors = colors,
        onIpChange = { onAction(ConnectionAction.SetRemoteIp(it)) },
        onPortChange = { onAction(ConnectionAction.SetRemotePort(it)) },
        modifier = modifier,
    )
}
