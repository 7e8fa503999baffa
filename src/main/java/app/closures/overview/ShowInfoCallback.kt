/*
 * Wraps onAction in a no-argument callback that sends ShowSecondOrderAction on every call.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ShowSecondOrderAction

internal data object ShowInfoCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun showInfoCallback() = onAction(ShowSecondOrderAction)
        return ::showInfoCallback
    }
}
