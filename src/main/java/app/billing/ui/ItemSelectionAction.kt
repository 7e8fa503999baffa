/*
 * Click handler object that sends ReasonSelected for the reason key it holds.
 */
package app.billing.ui

import app.evvovio.ReasonKey
import reason.ui.ReasonEvent

internal class ItemSelectionAction(
    val onSelect: (ReasonEvent) -> Unit,
    val item: ReasonKey,
): () -> kotlin.Unit {
    override fun invoke() {
        onSelect(ReasonEvent.ReasonSelected(item))
    }
}
