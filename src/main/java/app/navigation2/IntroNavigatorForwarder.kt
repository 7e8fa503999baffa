package app.navigation2

import app.events.EventSink
import app.sync.settings2.SettingsRoute
import sk.aldatra.kit.feature.intro.IntroRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sale.navigation.OrderRoute

class IntroNavigatorForwarder(
    private val delegate: EventSink
) : EventSink by delegate {

    /**
     * Each known destination pushes its route with empty options, so nothing is popped from the
     * back stack. Any other value falls into else and does not navigate.
     */
    suspend fun navigateFromIntro(destination: IntroRoute.NextDestination) {
        when (destination) {
            IntroRoute.NextDestination.DEVICE_INFO -> {
                emitBlock(OrderRoute.DeviceInfo, null)
            }

            IntroRoute.NextDestination.DEVICE_INFO_PIN -> {
                emitBlock(SettingsRoute.SettingsPin, null)
            }

            IntroRoute.NextDestination.SALE -> {
                emitBlock(SaleRoute, null)
            }

            IntroRoute.NextDestination.ORDER -> {
                emitBlock(OrderRoute, null)
            }

            else -> Unit
        }
    }
}
