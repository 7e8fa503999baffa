/*
 * Holds the whole order sale screen state: article and group lists, bill lines, total bar,
 * selected group, locator number and dialog visibility flags.
 */
package app.sale.ui

/**
 * Every field has a default, so OrderSaleScreenUiState() gives a loading screen with empty lists,
 * no selection and all dialogs hidden.
 */
data class OrderSaleScreenUiState(
    val isLoading: Boolean = true,
    val venueName: String? = null,
    val articles: List<OrderArticleItemUiState> = emptyList(),
    val groups: List<OrderArticleGroupUiState> = emptyList(),
    val bill: List<OrderBillItemUiState> = emptyList(),
    val totalBarUiState: OrderTotalBarUiState = OrderTotalBarUiState(),
    val selectedGroupId : Long? = null,
    val isCheckoutEnabled: Boolean = false,
    val removingBillItemName : String? = null,
    val deleteBillDialogVisible : Boolean = false,
    val failedToAddArticleDialogVisible : Boolean = false,
    val addLocatorNumberDialogVisible : Boolean = false,
    val currentLocatorNumber : String? = null,
    val selectBillVatDialogDisplayed : Boolean = false,
)
