/*
 * Wraps onAction in a no-argument function that sends ShowFirstOrderAction, the same action
 * DismissCallback sends.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ShowFirstOrderAction

internal data object DismissCallback2 {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun dismissCallback() = onAction(ShowFirstOrderAction)
        return ::dismissCallback
    }
}
