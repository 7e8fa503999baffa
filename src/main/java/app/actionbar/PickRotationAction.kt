/*
 * Converts a rotation in degrees into a ChangeTableRotation action, snapped to a 45-degree step.
 */
package app.actionbar

import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import table.action.ChangeTableRotation
import table.action.TableAction

internal class PickRotationAction(private val onEvent: (TableAction) -> Unit) : Lambda<Unit>(1),
    (Float) -> Unit {
    /**
     * For 100 degrees, 100 / 45 ≈ 2.22 rounds to 2, giving 90; 112.5 gives 2.5, which rounds up to
     * 135.
     */
    override fun invoke(rotation: Float) {
        // Snap the rotation to the nearest multiple of 45 degrees.
        val value = (rotation / 45.0f).roundToInt() * 45.0f
        onEvent(
            ChangeTableRotation(value)
        )
    }
}
