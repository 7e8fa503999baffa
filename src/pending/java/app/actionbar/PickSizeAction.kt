package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.ChangeTableSizeAction
import table.action.TableAction

class PickSizeAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(1),
    (Float) -> Unit {
    /**
     * Forwards the value unrounded and unclamped as ChangeTableSizeAction.
     */
    override fun invoke(p1: Float) {
        onEvent(
            ChangeTableSizeAction(p1)
        )
    }
}
