package app.billpayment.ui

import input.AutomaticPrintingDelayState
import connection.ConnectionAction

/**
 * Forwards each value as ConnectionAction.SetRemoteIp to onEvent.
 */
class InsertPortLambda(
    private val onEvent: (action: ConnectionAction) -> Unit
): Function1<AutomaticPrintingDelayState, Unit> {

    override fun invoke(ip: AutomaticPrintingDelayState) {
        onEvent(ConnectionAction.SetRemoteIp(ip))
    }

}
