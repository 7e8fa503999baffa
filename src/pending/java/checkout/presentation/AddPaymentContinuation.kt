/*
 * Holds the state of a suspended BaseCheckoutScreenViewModel.addPayment call, carrying a view
 * model, the last result and a label across suspension.
 */
package checkout.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of BaseCheckoutScreenViewModel.addPayment
class AddPaymentContinuation(
    private val owner: BaseCheckoutScreenViewModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var viewModel: BaseCheckoutScreenViewModel? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, stores the result, sets the sign bit of label, and calls addPayment again with
     * null, null, 0 and this continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.addPayment(null, null, 0, this)
    }
}
