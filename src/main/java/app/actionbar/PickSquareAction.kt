/*
 * Turns a click with no arguments into the SquareSelected table action sent to onEvent.
 */
package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.SquareSelected
import table.action.TableAction

internal class PickSquareAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onEvent(SquareSelected)
    }
}
