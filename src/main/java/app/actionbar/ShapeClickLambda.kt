/*
 * Click handler that passes its fixed shape to onPick each time it runs.
 */
package app.actionbar

import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeClickLambda(private val onPick: (MapShape) -> Unit, private val shape: MapShape) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onPick(shape)
    }
}
