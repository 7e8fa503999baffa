/*
 * Chooses one of three actions by kind: 0 sends Close to a HomeActionHandler, 1 clears a
 * ReferenceHolder, and any other kind reads the page count from a State.
 */
package app.home

import androidx.compose.runtime.State
import app.documents.pager.OverviewScreenUiState
import app.ui.ReferenceHolder

class HomeStateLambda(
    private val kind: Int,
    private val receiver: Any
) {
    operator fun invoke(): Any {
        if (kind == 0) {
            val handler = receiver as HomeActionHandler
            handler(Close)
            return Unit
        }
        if (kind == 1) {
            val holder = receiver as ReferenceHolder
            holder.value = null
            return Unit
        }
        // Returns an Int, for example 3 for three pages, while the other branches return Unit.
        return ((receiver as State<*>).value as OverviewScreenUiState).pages.size
    }
}
