package documentdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.toRoute
import app.navigation3.LocalNavController
import sk.aldatra.kit.feature.documents.DocumentsRoute
import ui.bills.BillIdLabel

/**
 * A completed document on a phone (DocumentsRoute.CompletedDocumentCompact): the detail of the bill
 * that the route names, as the tablet shows it beside the list.
 */
@Composable
fun DocumentDetailRoute() {
    val entry = LocalNavController.current.currentBackStackEntry
    val billId = remember(entry) { entry?.toRoute<DocumentsRoute.CompletedDocumentCompact>()?.billId?.value }
    BillIdLabel(billId = billId)
}
