package app.ui.components

import Z.M1_2
import app.common.presentation.toActionType
import snackbar.SnackbarResult
import ui.common.ActionType

/**
 * Kind 0 turns a SnackbarResult into an ActionType for the callback; any other kind passes a
 * numeric id on.
 */
class ResultDispatchLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as SnackbarResult
                (target as (ActionType) -> Unit).invoke(result.toActionType())
                return
            }
        }
        val id = (p1 as Number).toLong()
        (target as M1_2).d(id)
    }
}
