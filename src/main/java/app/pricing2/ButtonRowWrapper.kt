/*
 * Wraps a SelectionToggle call as a (Composer, Int) function object, keeping the title resource,
 * body lambda and selected flag and replaying them through invokeComposable on each invocation.
 */
package app.pricing2

import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import app.io.channel.ByteBufferUtils

internal class ButtonRowWrapper(
    private val titleRes: Int,
    private val flagBits: Int,
    private val body: () -> Unit,
    private val selected: Boolean,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        invokeComposable(composer) {
            SelectionToggle(
                titleRes,
                body,
                selected,
            )
        }
    }
}
