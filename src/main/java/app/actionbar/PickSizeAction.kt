package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.ChangeTableSize
import table.action.TableAction

internal class PickSizeAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(1),
    (Float) -> Unit {
    /**
     * Forwards the value unrounded and unclamped as ChangeTableSize.
     */
    override fun invoke(size: Float) {
        onEvent(
            ChangeTableSize(size)
        )
    }
}
