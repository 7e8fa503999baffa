/*
 * Keeps the title, payment types and the two action objects for showPaymentOptions and calls it
 * again on invoke, with the stored changedBits plus the lowest bit, passed through
 * updateChangedFlags.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ListLambda(
    private val title: String,
    private val items: List<payment2.PaymentType>,
    private val callbacks: checkout.ActionReferenceFunction,
    private val styles: checkout.LaunchActionFunction,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        showPaymentOptions(
            title,
            items,
            callbacks,
            styles,
            composer,
            updateChangedFlags(changedBits or 1)
        )
    }
}
