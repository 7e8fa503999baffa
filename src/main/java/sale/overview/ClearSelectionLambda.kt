/*
 * Builds a no-argument callback that dispatches BillAction.Cancel each time it runs.
 */
package sale.overview

import pos.bill.action.BillAction

internal fun clearSelectionLambda(stateDispatch: StateDispatchReference): () -> Unit = {
    stateDispatch(BillAction.Cancel)
}
