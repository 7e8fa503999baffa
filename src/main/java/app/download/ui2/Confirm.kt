/*
 * Carries the locator number that the handler passes to onConfirmLocatorNumberCoroutine when this
 * action arrives.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

data class Confirm(val locatorNumber: String) : OrderSaleAction
