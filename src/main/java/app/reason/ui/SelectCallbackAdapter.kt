/*
 * Adapts a reason-key selection into a ReasonEvent sink by wrapping each key in ReasonSelected.
 */
package app.reason.ui

import app.evvovio.ReasonKey
import reason.ui.ReasonEvent

class SelectCallbackAdapter(
    private val onSelect: (ReasonEvent) -> Unit,
) : (ReasonKey) -> Unit {
    override fun invoke(
        event: ReasonKey,
    ) {
        onSelect(ReasonEvent.ReasonSelected(event))
    }
}
