/*
 * Maps a chosen payment type to its payment route and emits that route through the view model's
 * navigation sink.
 */
package payment.selection

import payment.selection2.SelectionScreenUiState
import sk.aldatra.kit.mode.payment.PaymentRoute

class PaymentTypeClickAction(
    private val viewModel: SelectionViewModel,
    private val paymentType: SelectionScreenUiState.PaymentType
) {

    suspend operator fun invoke() {
        // The when is an expression with no else, so every new PaymentType must get a route here
        // before it compiles.
        val route = when (paymentType) {
            SelectionScreenUiState.PaymentType.CATALOG -> PaymentRoute.Catalog
            SelectionScreenUiState.PaymentType.CATALOG_SEARCH -> PaymentRoute.CatalogSearch
            // Both QR types open QrScan; the invoice one uses its default mode, while document pay
            // passes DOCUMENT_PAY_GET_DATA_AND_OPEN_CHECKOUT.
            SelectionScreenUiState.PaymentType.QR_INVOICE -> PaymentRoute.QrScan()
            SelectionScreenUiState.PaymentType.VARIABLE_SYMBOL_INPUT -> PaymentRoute.NorvoTo
            SelectionScreenUiState.PaymentType.QR_DOCUMENT_PAY -> PaymentRoute.QrScan(qrScanMode = PaymentRoute.QrScan.QrScanMode.DOCUMENT_PAY_GET_DATA_AND_OPEN_CHECKOUT)
        }
        viewModel.navigationManager.emitBlock(route, null)
    }
}
