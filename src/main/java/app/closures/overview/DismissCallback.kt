/*
 * Builds a no-argument callback that sends ShowFirstOrderAction to the given onAction handler on
 * each call.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ShowFirstOrderAction

internal data object DismissCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun dismissCallback() = onAction(ShowFirstOrderAction)
        return ::dismissCallback
    }
}
