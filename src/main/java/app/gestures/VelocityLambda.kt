/*
 * Pointer callback that passes the changed pointer's current position to setPan; the previous
 * change and the velocity are not used.
 */
package app.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class VelocityLambda(
    private val setPan: (Offset) -> Unit
) : Function3<PointerInputChange, PointerInputChange, Offset, Unit> {

    override fun invoke(
        prev: PointerInputChange,
        changed: PointerInputChange,
        velocity: Offset
    ) {
        setPan(changed.position)
    }
}
