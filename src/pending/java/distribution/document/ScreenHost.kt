/*
 * Composer callable that calls DocumentActions with the stored onEvent, passing changed or 1
 * through G7.b_2.g.
 */
package distribution.document

import androidx.compose.runtime.Composer

class ScreenHost(
    private val changed: Int,
    private val onEvent: (DocumentAction) -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        DocumentActions(onEvent, p1, G7.b_2.g(changed or 1))
    }
}
