/*
 * Re-invokes showAmountRow with the stored success actions and flag. It passes changedBits as the
 * Int argument, and extraBits with the lowest bit set, via updateChangedFlags, as the flags.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ToggleLambda(
    private val options: checkout.SuccessActionFunction,
    private val enabled: Boolean,
    private val changedBits: Int,
    private val extraBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        showAmountRow(
            options,
            enabled,
            changedBits,
            composer,
            updateChangedFlags(extraBits or 1)
        )
    }
}
