/*
 * Builds a no-argument callback that forwards ShowOrderAction to onAction; it carries no slot or
 * date.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ShowOrderAction

internal data object ShowSingleCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun showSingleCallback() = onAction(ShowOrderAction)
        return ::showSingleCallback
    }
}
