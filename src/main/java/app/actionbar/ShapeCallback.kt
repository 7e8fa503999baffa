package app.actionbar

import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeCallback(private val kind: Int, private val action: Function1<*, *>, private val value: Any?) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Kind 0 expects a MapShape and fails the cast on other values; any other kind hands the
        // value (an article item's state) to its callback as it is.
        when (kind) {
            0 -> (action as (MapShape) -> Any?)(value as MapShape)
            else -> (action as (Any?) -> Any?)(value)
        }
    }
}
