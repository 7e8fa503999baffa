/*
 * Restart lambda that reruns one of two composables with captured arguments, chosen by kind. Kind
 * 0 reruns ShapeTable with the shape and the pick callback. Any other kind reruns
 * KeyboardPanel.KeyboardBox with a modifier and its content.
 */
package app.actionbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.keyboard.KeyboardPanel
import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeTableContent(
    private val changed: Int,
    private val kind: Int,
    private val shape: Any?,
    private val onPick: Function<*>
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The casts expect kind 0 to hold a MapShape? and a (MapShape) -> Unit, and other kinds a
        // Modifier and a ComposableLambdaImpl; other arguments fail the cast when the lambda runs.
        when (kind) {
            // Both branches set bit 0 of the captured changed flags and pass the result through
            // updateChangedFlags before the call.
            0 -> ShapeTable(
                shape as MapShape?,
                onPick as (MapShape) -> Unit,
                p1,
                updateChangedFlags(changed or 1)
            )
            else -> KeyboardPanel.KeyboardBox(
                shape as Modifier,
                onPick as ComposableLambdaImpl,
                p1,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
