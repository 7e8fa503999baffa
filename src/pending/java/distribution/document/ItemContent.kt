/*
 * Renders one lazy-list row: from the item scope, index, composer and changed mask it decides
 * whether the row can be skipped, otherwise drawing items[index] as a 48 dp ProductRow with name,
 * prices, quantity and return flag.
 */
package distribution.document

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.products.ProductRow
import distribution.ui.DistributionItemUiState

class ItemContent(
    private val items: List<DistributionItemUiState>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        // Bits under 6 and 0x30 left clear in p4 are filled from the composer: 4 or 2 as p1
        // changed or not, 32 or 16 for p2. Example: p4 = 0, both unchanged, gives 18.
        val dirty = if ((p4 and 6) == 0) (if (p3.changed(p1)) 4 else 2) or p4 else p4
        val dirtyIndex = if ((p4 and 0x30) == 0) dirty or (if (p3.changed(p2)) 32 else 16) else dirty
        // Skips only when the masked bits equal 146 while skipping; 18 and 0x93 is 18, so that row
        // is drawn.
        if ((dirtyIndex and 0x93) == 146 && p3.skipping) {
            p3.skipToGroupEnd()
        } else {
            val item = items[p2]
            ProductRow(
                item.name,
                item.priceText,
                item.unitPriceText,
                EmptyAction,
                Modifier.height(48.dp),
                item.quantityText,
                null,
                null,
                false,
                item.isReturn,
                false,
                null,
                null,
                null,
                null,
                0L,
                null,
                p3,
                27648,
                0,
                130496,
            )
        }
    }
}
