package app.ui.components

import app.common.presentation.toActionType
import snackbar.SnackbarResult
import ui.common.SnackbarResult as ActionType

/**
 * Kind 0, the only kind that is created, turns a SnackbarResult into an ActionType for the
 * callback.
 */
class ResultDispatchLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val result = p1 as SnackbarResult
        (target as (ActionType) -> Unit).invoke(result.toActionType())
    }
}
