/*
 * Suspending action that opens the parked-documents route for one string id.
 */
package obleria

import app.bill.Bill
import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class NavigateToDetailAction(
    private val viewModel: ObleRiaScreenViewModel,
    private val documentId: String,
) {

    suspend operator fun invoke() {
        // Wraps the id in Bill.BillId and carries this screen's isLaunchedFromSale flag into the
        // new route.
        viewModel.navigator.emitBlock(DocumentsRoute.ParkedDocuments(Bill.BillId(documentId), viewModel.route.isLaunchedFromSale))
    }

}
