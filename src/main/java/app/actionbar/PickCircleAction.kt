/*
 * Turns a click with no arguments into the CircleSelected table action sent to onEvent.
 */
package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.CircleSelected
import table.action.TableAction

internal class PickCircleAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onEvent(CircleSelected)
    }
}
