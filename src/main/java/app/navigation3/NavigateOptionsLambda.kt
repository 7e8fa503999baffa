/*
 * Turns a Destination command into androidx navigation options. Single-top is always set, and when
 * the command carries its own builder lambda, that lambda's popUpTo settings are copied over.
 */
package app.navigation3

import logging.LogEvent

class NavigateOptionsLambda(private val navigateEvent: NavigationCommand.Destination) :
    (androidx.navigation.NavOptionsBuilder) -> Unit {

    override fun invoke(builder: androidx.navigation.NavOptionsBuilder) {
        builder.launchSingleTop = true

        // Without a command builder, no popUpTo is applied at all.
        if (navigateEvent.builder != null) {
            val destinationBuilder = NavOptionsBuilder()
            navigateEvent.builder.invoke(destinationBuilder)
            NavigationLogger.log {
                LogEvent.MessageEvent.WarningMessageEvent(message = "Navigation options: $destinationBuilder")

            }
            val popUpToRoute = destinationBuilder.popUpToRoute
            if (popUpToRoute != null) {
                val inclusive: Boolean = destinationBuilder.inclusive
                builder.popUpTo(popUpToRoute) {
                    this.inclusive = inclusive
                }
            } else {
                // The command's builder left popUpToRoute unset, so this pops up to destination id
                // 0 instead.
                builder.popUpTo(0)
            }
        }
    }
}
