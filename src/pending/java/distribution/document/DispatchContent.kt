/*
 * Composer callable that calls DocumentItem when kind is 0 and OverviewScreen for any other kind,
 * with arg1 and arg2 cast to the types each expects. The stored changed value, with its lowest bit
 * set, goes through G7.b_2.g; the incoming Int is unused.
 */
package distribution.document

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import distribution.ui.DistributionDocumentUiState
import overview.OverviewScreen
import overview.OverviewActionHandler
import overview2.OverviewScreenUiState

class DispatchContent(
    private val changed: Int,
    private val kind: Int,
    private val arg1: Any,
    private val arg2: Any,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> DocumentItem(
                arg1 as DistributionDocumentUiState,
                arg2 as Modifier,
                p1,
                G7.b_2.g(changed or 1),
            )
            else -> OverviewScreen(
                arg1 as OverviewScreenUiState,
                arg2 as OverviewActionHandler,
                p1,
                G7.b_2.g(changed or 1),
            )
        }
    }
}
