/*
 * Re-invokes showIcon with the stored error message and launch action, giving it the stored
 * changedBits with the lowest bit set via updateChangedFlags.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.error.ErrorMessage

class SpecLambda(
    private val spec: ErrorMessage,
    private val style: checkout.LaunchActionFunction,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        showIcon(
            spec,
            style,
            composer,
            updateChangedFlags(changedBits or 1)
        )
    }
}
