/*
 * Prepares the sale screen: it runs the bill updater on the bill manager in non-return mode, then
 * reads the current VAT setting once.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import config.Setting
import kotlinx.coroutines.flow.first

internal suspend fun initCoroutine(viewModel: OrderSaleViewModel) {
    viewModel.billUpdater.execute(
        dataSource = viewModel.billManager,
        isReturn = false
    )

    // first() suspends until the flow emits and keeps only that value, so later changes to the
    // setting are not seen here.
    val vatMode = viewModel.remoteSettingsRepository.observeLogLevel().first()

    if (vatMode == Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_BILL) {
        viewModel.vatUpdated.value = true
    }
}
