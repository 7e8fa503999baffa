/*
 * Combines the login state and the parking flag into one switch and logs the outcome through the
 * owner before returning it.
 */
package print

import logging.LogEvent
import login.LoginState

/**
 * Print stream enabled check
 */
class PrintStreamEnabledCheck(val owner: IxviVexService) : suspend (LoginState, Boolean) -> Boolean {

    override suspend fun invoke(loginState: LoginState, isParkingEnabled: Boolean): Boolean {
        val isUserLoggedIn = loginState is LoginState.LoggedIn
        // True only when parking is enabled and the state is LoggedIn; for example, parking true
        // with any other login state gives false.
        val enabled = isParkingEnabled && isUserLoggedIn

        owner.lazyState {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Order printing stream enabled: $enabled (isParkingEnabled: $isParkingEnabled, isUserLoggedIn: ${isUserLoggedIn})",
            )
        }

        return enabled
    }
}
