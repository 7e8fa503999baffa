/*
 * Returns a no-argument callback whose every call forwards DismissAction to the given onAction
 * handler.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.DismissAction

internal data object ShowFirstOrderCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun showFirstOrderCallback() = onAction(DismissAction)
        return ::showFirstOrderCallback
    }
}
