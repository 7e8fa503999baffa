/*
 * Builds the same navigation options as NavigateToPaymentRoute: it pops back to PaymentRoute.Intro
 * and leaves Intro on the stack.
 */
package checkout3

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.mode.payment.PaymentRoute

internal class NavigateToPaymentRouteAlt : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpToRoute = PaymentRoute.Intro
        builder.inclusive = false
    }

    companion object {
        val PAYMENT_ROUTE_ALT = NavigateToPaymentRouteAlt()
    }
}
