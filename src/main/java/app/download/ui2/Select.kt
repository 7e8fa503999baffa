/*
 * Carries the chosen AccountLevel, which the handler passes to selectVat inside a coroutine.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import app.account.AccountLevel

/**
 * The field name vatType differs from its type, AccountLevel.
 */
data class Select(val vatType: AccountLevel) : OrderSaleAction
