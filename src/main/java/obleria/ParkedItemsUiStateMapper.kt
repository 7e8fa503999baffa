/*
 * Maps each bill to a row model. The tick value is ignored and only forces the mapping to run
 * again.
 */
package obleria

import app.bill.Bill
import app.checkout.ui.toItemUiModel

internal class ParkedItemsUiStateMapper : suspend (List<Bill>, Unit) -> List<ParkedDocumentListItemUiState> {

    override suspend operator fun invoke(items: List<Bill>, tick: Unit): List<ParkedDocumentListItemUiState> = items.map { it.toItemUiModel() }

}
