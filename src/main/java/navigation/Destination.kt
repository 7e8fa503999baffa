package navigation

import app.articles.events.ArticleEvent
import app.bill.Bill
import app.bill.BillItem
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Where the sale screen's view model and its delegates send the user. Each is handed to [Navigator],
 * which passes it on to the screen that hosts the sale graph.
 */
sealed interface Destination {
    data object Overview : Destination

    data object Bills : Destination

    data object Payment : Destination

    data object Parking : Destination

    // The tables map, opened at the bill's table (null = none).
    data class TableMap(val table: Bill.ParkedData.TableData?) : Destination

    data class PendingAction(val action: SaleRoute.PendingAction) : Destination

    // The item that bill splitting moves; all = the whole quantity.
    data class ElreTroItem(val billItemId: BillItem.BillItemId, val all: Boolean) : Destination

    data class ArticleAction(val event: ArticleEvent) : Destination

    data class QuantityConfirmation(val quantity: Double, val billItemId: BillItem.BillItemId) : Destination
}
