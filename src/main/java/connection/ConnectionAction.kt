/*
 * Closed set of user events for the connection screen; being sealed, a `when` over them can be
 * checked for exhaustiveness, so adding a case makes every such handler cover it.
 */
package connection

import androidx.compose.ui.text.input.TextFieldValue
import config.Setting

sealed interface ConnectionAction {
    data class SetOption(val option: Setting.MobileWaiter.MobileWaiterOption) : ConnectionAction
    data class SetRemoteIp(val ip: TextFieldValue) : ConnectionAction
    data class SetRemotePort(val port: TextFieldValue) : ConnectionAction
    data class SetLocalPort(val port: TextFieldValue) : ConnectionAction
    /**
     * Takes plain ip and port values, unlike the three TextFieldValue setters above.
     */
    data class SetDiscoveredService(val ip: String, val port: Int) : ConnectionAction
    data class AllowSecondaryDevice(val deviceId: String) : ConnectionAction
    data class DenySecondaryDevice(val deviceId: String) : ConnectionAction
    data class ResetSecondaryDevice(val deviceId: String) : ConnectionAction
}
