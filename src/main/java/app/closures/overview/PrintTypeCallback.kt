/*
 * Builds a callback that sends PrintClosure with the type from closureDialogUiState of the given
 * state; if that is null, the call throws IllegalStateException.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.PrintClosure

internal data object PrintTypeCallback {
    operator fun invoke(
        onAction: (OverviewScreenAction) -> Unit,
        state: OverviewScreenUiState
    ): () -> Unit {
        fun printTypeCallback() = onAction(PrintClosure(checkNotNull(state.closureDialogUiState).type))
        return ::printTypeCallback
    }
}
