/*
 * Immutable state for the sale overview container, bundling the bill rows, toolbar and price bar
 * state, messages, dialog flags and invoice and customer data. The defaults describe an empty bill
 * with checkout disabled, no dialogs shown and the bottom pager aimed at the PLU input page.
 */
package app.catalog2

import app.bill.BillLantaZoCustomerData
import ti.PagePosition
import ti.ScrollToPage
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

data class OverviewScreenContainerUiState(
    val errorMessage: ErrorMessage? = null,
    val infoMessage: StringResource? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val bill: List<BillItem> = emptyList(),
    val toolbarState: ToolbarUiState = ToolbarUiState(),
    val priceBarUiState: SalePriceBarUiState = SalePriceBarUiState(),
    val isCheckoutEnabled: Boolean = false,
    val isCheckoutReturn: Boolean = false,
    val removingBillItemName: String? = null,
    val cancelPromptDialogUiState: ContainerSection? = null,
    val removeBillConfirmationDialogVisible: Boolean = false,
    val scrollToBottomPagerPage: ScrollToPage = ScrollToPage(PagePosition.ARTICLE_PLU_INPUT),
    val isNotPreliminaryLocked: Boolean = false,
    val isOpenUnfinishedBillPromptDisplayed: Boolean = false,
    val isLoadingTablesMapConfiguration: Boolean = false,
    val hasTelneBex: Boolean = false,
    val isLantaZoEnabled: Boolean = false,
    val customerData: BillLantaZoCustomerData? = null,
    val isInvoiceSwitchVisible: Boolean = false,
    val isInvoiceActive: Boolean = false,
) {
    /**
     * The type of cancelPromptDialogUiState, which holds one of these sections or null.
     */
    enum class ContainerSection {
        GENERAL,
        DISTRIBUTION,
    }
}
