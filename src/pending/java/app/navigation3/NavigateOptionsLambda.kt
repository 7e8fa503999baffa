package app.navigation3

import logging.LogEvent
import q2.K_2
import q2.L_2
import q2.T_2

/**
 * Turns the command's optional options builder into navigation options; without a builder only the
 * first flag is set.
 */
class NavigateOptionsLambda(private val navigateEvent: NavigationCommand.Destination) : (L_2) -> Unit {

    override fun invoke(builder: L_2) {
        builder.b = true

        if (navigateEvent.builder != null) {
            val destinationBuilder = NavOptionsBuilder()
            navigateEvent.builder.invoke(destinationBuilder)
            NavigationLogger.log {
                LogEvent.MessageEvent.WarningMessageEvent(message = "Navigation options: $destinationBuilder")

            }
            // Without a route to pop up to, the second branch uses 0 and the default pop options
            // instead.
            val popUpToRoute = destinationBuilder.popUpToRoute
            if (popUpToRoute != null) {
                with(builder) {
                    g = popUpToRoute
                    d = -1
                    val inclusive: Boolean = destinationBuilder.inclusive
                    // Reset first, then replaced by the inclusive value from the built pop
                    // options.
                    e = false
                    val popUpToBuilder = T_2().apply {
                        a = inclusive
                    }
                    e = popUpToBuilder.a
                    f = popUpToBuilder.b
                }

            } else {
                with(builder) {
                    d = 0
                    e = false
                    val popUpToBuilder = T_2()
                    K_2.b.invoke(popUpToBuilder)
                    e = popUpToBuilder.a
                    f = popUpToBuilder.b
                }

            }
        }
    }
}
