/*
 * Routes an incoming action to one of two ViewModels, picked by an integer kind fixed at
 * construction.
 */
package withdraw.presentation

import app.dialog3.DialogResult
import reason.ui.ReasonEvent as ReasonComponentAction
import bill.order.update_quantity.UpdateQuantityViewModel

class ActionForwarder(
    private val owner: Any,
    private val kind: Int,
) : (Any) -> Unit {
    /** Forwards an action to the matching ViewModel depending on [kind]. */
    override fun invoke(action: Any) {
        // Kind 0 expects a WithdrawViewModel with a reason event, and any other kind expects an
        // UpdateQuantityViewModel with a DialogResult; a mismatched pairing throws
        // ClassCastException when invoked.
        when (kind) {
            0 -> (owner as WithdrawViewModel).onReasonAction(action as ReasonComponentAction)
            else -> (owner as UpdateQuantityViewModel).onAction(action as DialogResult)
        }
    }
}
