/*
 * Sets the VAT group of the current bill, whose id comes from billManager's access token, through
 * stateMapper, or reports a warning event through dialogState when no bill id exists.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import app.account.AccountLevel
import app.bill.Bill
import logging.LogEvent

internal suspend fun OrderSaleViewModel.selectVat(selectedVat: AccountLevel) {
    val accessToken = billManager.getAccessToken()
    if (accessToken != null) {
        stateMapper.invoke(Bill.BillId(accessToken), selectedVat)
    } else {
        dialogState.value {
            LogEvent.ThrowableEvent.WarningThrowableEvent(
                "Failed to update bill vat group - bill id is null",
                null,
            )
        }
    }
    // Runs on both branches, so the VAT selection dialog is hidden even when the update was
    // skipped.
    vatUpdated.value = false
}
