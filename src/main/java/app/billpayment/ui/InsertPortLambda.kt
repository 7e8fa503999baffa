/*
 * A reusable text-field callback that wraps each edited value in a SetRemoteIp action and hands it
 * to the handler.
 */
package app.billpayment.ui

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import connection.ConnectionAction

class InsertPortLambda(
    private val onEvent: (action: ConnectionAction) -> Unit
): Function1<AutomaticPrintingDelayState, Unit> {

    override fun invoke(ip: AutomaticPrintingDelayState) {
        onEvent(ConnectionAction.SetRemoteIp(ip))
    }

}
