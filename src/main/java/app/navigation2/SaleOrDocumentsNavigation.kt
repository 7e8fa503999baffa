/*
 * Options setter that picks its pop target from the sale flag: with sale it removes SaleRoute and
 * everything above it, otherwise it pops back to the documents overview and keeps that screen.
 */
package app.navigation2

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SaleOrDocumentsNavigation(private val sale: Boolean) : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) = options.run {
        if (sale) {
            popUpToRoute = SaleRoute
            inclusive = true
        } else {
            popUpToRoute = DocumentsRoute.Overview(null, null)
            inclusive = false
        }
    }
}
