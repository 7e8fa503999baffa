/*
 * Returns a callback that asks onAction to show the PLU closure by sending
 * ShowClosure(ClosureType.PLU).
 */
package app.closures.overview

import app.closures.model.ClosureType
import app.closures.overview.OverviewScreenAction.ShowClosure

internal data object ShowPluCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): () -> Unit {
        fun showPluCallback() = onAction(ShowClosure(ClosureType.PLU))
        return ::showPluCallback
    }
}
