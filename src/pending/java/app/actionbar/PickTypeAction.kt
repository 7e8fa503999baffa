package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.ChangeTableTypeAction
import table.action.TableAction
import tables.model.MapShape

class PickTypeAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(1),
    (MapShape) -> Unit {
    /**
     * Wraps the chosen shape in ChangeTableTypeAction and forwards it as is.
     */
    override fun invoke(p1: MapShape) {
        val type = ChangeTableTypeAction(p1)
        onEvent(type)
    }
}
