/*
 * Composer callable that calls DocumentList again with the stored items, modifier and list state,
 * forwarding the composer and passing changed with its lowest bit set through G7.b_2.g; the
 * incoming Int is unused.
 */
package distribution.document

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import distribution.ui.DistributionItemUiState

class ItemListHost(
    private val items: List<DistributionItemUiState>,
    private val modifier: Modifier,
    private val listState: LazyListState,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        DocumentList(
            items,
            modifier,
            listState,
            p1,
            G7.b_2.g(changed or 1),
        )
    }
}
