/*
 * Bound one-argument function reference that forwards its argument to a view model's onAction,
 * with the constructor selector choosing which kind of view model.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import deposit.presentation.DepositScreenAction
import deposit.presentation.DepositScreenViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CheckoutEventFunctionAdapter(
    arity: Int,
    boundReceiver: Any,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val selector: Int,
) : FunctionReferenceImpl(arity, boundReceiver, ownerClass, name, signature, flags),
    Function1<Any, Unit> {
    // Selects which bound receiver's action handler this reference forwards to.
    override fun invoke(p1: Any): Unit =
        when (selector) {
            // Selector 0 expects a checkout view model and a PaymentEvent; any other value expects
            // a deposit screen view model and action, and a mismatched receiver or argument throws
            // ClassCastException.
            0 -> {
                val viewModel = boundReceiver as BaseCheckoutViewModel
                viewModel.onAction(p1 as PaymentEvent)
            }
            else -> {
                val viewModel = boundReceiver as DepositScreenViewModel
                viewModel.onAction(p1 as DepositScreenAction)
            }
        }
}
