/*
 * Holds every argument of showPaymentContent and, when invoked with a composer, calls it again
 * with those same values. The flags it passes are the stored changedBits with the lowest bit set,
 * run through updateChangedFlags; the invoke argument's own flags are not forwarded.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import order.checkout.OrderCheckoutScreenUiState

class ContentLambda(
    private val state: OrderCheckoutScreenUiState.PaymentState,
    private val title: String,
    private val items: List<payment2.PaymentType>,
    private val actions: checkout.ActionReferenceFunction,
    private val styles: checkout.LaunchActionFunction,
    private val options: checkout.SuccessActionFunction,
    private val modifier: Modifier,
    private val count: Int,
    private val typography: y.t0_2,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed2: Int) {
        showPaymentContent(
            state,
            title,
            items,
            actions,
            styles,
            options,
            modifier,
            count,
            typography,
            composer,
            updateChangedFlags(changedBits or 1)
        )
    }
}
