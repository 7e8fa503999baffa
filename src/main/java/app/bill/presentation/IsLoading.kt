/*
 * Reports the screen as busy when any one of the bill action, item action or print states is in
 * its loading case.
 */
package app.bill.presentation

import app.status.LoadState

internal class IsLoading {

    operator fun invoke(
        actionState: ErrorState?,
        itemActionState: ItemActionState?,
        printState: LoadState<*, *>,
    ): Boolean {
        return actionState is ErrorState.Loading ||
            printState is LoadState.Loading ||
            itemActionState is ItemActionState.Loading
    }
}
