/*
 * Leaves the sale screen: clears pending bill data first, then emits the intro route with options
 * that pop back to intro inclusively.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import sk.aldatra.kit.feature.intro.IntroRoute

internal suspend fun navigateToIntroCoroutine(viewModel: OrderSaleViewModel) {
    viewModel.billManager.clearPending()
    viewModel.navigationManager.emitBlock(IntroRoute, IntroNavigationLambda)
}
