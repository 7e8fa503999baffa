package distribution.document

import androidx.compose.runtime.Composer
import app.cashier3.TopBar
import kotlin.jvm.functions.Function2

/**
 * Draws the document top bar, titled with the document number and carrying navigation and action
 * slots built from onAction.
 */
class DetailScreen(
    private val state: DocumentScreenUiState,
    private val onAction: (DocumentAction) -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Skips recomposition when the composer reports no change.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            TopBar(
                null,
                0f,
                D.w0_2.c(
                    R.string.documentLoadingFormat,
                    arrayOf<Any>(state.document?.documentNumber.orEmpty()),
                    p1,
                ),
                k0.b_2.b(854369731, TopBarNavigationIcon(onAction), p1),
                k0.b_2.b(-239488886, TopBarActions(onAction), p1),
                0L,
                0L,
                0f,
                p1,
                27648,
                227,
            )
        }
    }
}
