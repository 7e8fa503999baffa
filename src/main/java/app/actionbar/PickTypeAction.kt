package app.actionbar

import kotlin.jvm.internal.Lambda
import table.action.ChangeTableType
import table.action.TableAction
import tables.model.MapShape

internal class PickTypeAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(1),
    (MapShape) -> Unit {
    /**
     * Wraps the chosen shape in ChangeTableType and forwards it as is.
     */
    override fun invoke(shape: MapShape) {
        val type = ChangeTableType(shape)
        onEvent(type)
    }
}
