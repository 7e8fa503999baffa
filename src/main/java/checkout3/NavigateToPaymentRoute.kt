/*
 * Sets navigation options that pop the back stack to PaymentRoute.Intro while keeping Intro itself
 * on the stack.
 */
package checkout3

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.mode.payment.PaymentRoute

internal class NavigateToPaymentRoute : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpToRoute = PaymentRoute.Intro
        builder.inclusive = false
    }

    companion object {
        val PAYMENT_ROUTE = NavigateToPaymentRoute()
    }
}
