/*
 * Adapts onAction into a snackbar result handler that wraps each SnackbarResult unchanged in
 * InfoMessageResult before passing it on.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.InfoMessageResult
import ui.common.SnackbarResult

internal data object InfoMessageCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): (SnackbarResult) -> Unit {
        fun infoMessageCallback(result: SnackbarResult) =
            onAction(InfoMessageResult(result))
        return ::infoMessageCallback
    }
}
