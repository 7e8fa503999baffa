/*
 * Wraps a flow of bill items and maps each list to split-list rows, each with a title and a
 * locale-formatted quantity followed by the unit name.
 */
package fenrotec

import app.bill.BillItem
import app.flow.roundTo
import java.text.NumberFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class OriginalItemsFlow(
    source: Flow<List<BillItem>>,
) : Flow<List<ElreTroUiState.ItemToSplit>> by source.map(transform = { items ->
    items.map {
        val unitName = it.measureUnit?.name ?: ""
        // Rounds to the unit's decimal places, or to 2 when the unit or its decimal places are
        // missing.
        val formattedDecimal = NumberFormat.getInstance()
            .format(roundTo(it.measureUnit?.decimalPlaces ?: 2, it.quantity))
        ElreTroUiState.ItemToSplit(
            billItemId = it.id,
            title = it.name,
            quantityFormatted = "$formattedDecimal $unitName"
        )
    }
})
