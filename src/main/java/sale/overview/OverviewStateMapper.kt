/*
 * Builds the overview screen's UI state from the bill, its displayed items and many precomputed
 * flags. The remaining values come from the bill and the view model's return-mode flag. Several
 * inputs pass straight through into fields with other names, for example isPrintEnabled into
 * isOpenUnfinishedBillPromptDisplayed and isSaleLocked into removeBillConfirmationDialogVisible. A
 * null bill is accepted throughout and produces the defaults described at each derived value.
 */
package sale.overview

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillType
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.SalePriceBarUiState
import app.catalog2.ToolbarUiState
import app.flow.NumberUtils
import app.provider.articles.Country
import app.provider.articles.featuresOf
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ti.PagePosition
import ti.ScrollToPage
import ui.resources.StringResource

internal class OverviewStateMapper(private val viewModel: OverviewScreenViewModel) {

    /**
     * Reads viewModel.isReturnMode on every call, so the result depends on the view model's
     * current mode as well as on the arguments.
     */
    suspend fun state(
        bill: Bill?,
        message: ErrorMessage?,
        items: List<app.catalog2.BillItem>,
        totalSum: Double,
        salePriceBarState: SalePriceBarUiState,
        removingBillItem: BillItem?,
        canConfirmDistribution: Boolean,
        isSaleLocked: Boolean,
        confirmationDialogState: InfoMessageUiState?,
        scrollToPage: PagePosition,
        infoMessage: StringResource?,
        isPrintEnabled: Boolean,
        isEditEnabled: Boolean,
        isPaymentEnabled: Boolean,
        country: Country?,
        salesLocator: ToolbarUiState,
    ): OverviewScreenContainerUiState {
        // A null bill counts as not preliminarily locked, so isNotPreliminaryLocked is true when
        // there is no bill.
        val billIdValue = bill?.isPreliminaryLocked ?: false
        val billIdValue2 = !billIdValue
        // A cancel prompt section is chosen only when distribution can be confirmed. It is
        // DISTRIBUTION if the bill has a pairing uid and GENERAL otherwise, including for a null
        // bill. When distribution cannot be confirmed, the section is null.
        val distributionState = if (canConfirmDistribution) {
            val pairingUid = bill?.hasPairingUid()
            if (pairingUid == true) OverviewScreenContainerUiState.ContainerSection.DISTRIBUTION else OverviewScreenContainerUiState.ContainerSection.GENERAL
        } else {
            null
        }
        // Checkout depends on having at least one listed item, not on the total, so an empty list
        // disables it even when a bill exists.
        val billText = items.isNotEmpty()
        // Feeds isCheckoutReturn: true for a negative total such as -5.0, or whenever return
        // mode is on.
        val returnModeVisible = NumberUtils.isNegative(totalSum) || viewModel.isReturnMode
        // Null when no item is being removed; otherwise it is that item's name.
        val salePromoItem = removingBillItem?.name
        val pageScroll = ScrollToPage(scrollToPage)
        // True only for a non-null bill whose note is non-empty. A null bill, a null note or an
        // empty note all give false.
        val showNoteString = bill?.note.isNullOrEmpty().not()
        // Shadows the parameter: the external customer (isLantaZoEnabled) also needs a Sale or
        // SimplifiedInvoice bill, so a null bill disables it.
        val isPaymentEnabled = isPaymentEnabled && (bill?.type in listOf(BillType.Sale, BillType.SimplifiedInvoice))
        // The invoice toggle is active only for SimplifiedInvoice, so a Sale bill shows the switch
        // in its inactive state.
        val isSimplifiedInvoice = bill?.type == BillType.SimplifiedInvoice
        // A null country short-circuits before featuresOf is called, which hides the switch
        // regardless of the bill type.
        val showInvoice = country != null
                && country.featuresOf().invoiceSwitchVisible
                && (bill?.type in listOf(BillType.Sale, BillType.SimplifiedInvoice))
        // Null when there is no bill.
        val activeCustomer = bill?.lantaZoCustomerData

        return OverviewScreenContainerUiState(
            errorMessage = message,
            infoMessage = infoMessage,
            infoMessageUiState = confirmationDialogState,
            bill = items,
            toolbarState = salesLocator,
            priceBarUiState = salePriceBarState,
            isCheckoutEnabled = billText,
            isCheckoutReturn = returnModeVisible,
            removingBillItemName = salePromoItem,
            cancelPromptDialogUiState = distributionState,
            removeBillConfirmationDialogVisible = isSaleLocked,
            scrollToBottomPagerPage = pageScroll,
            isNotPreliminaryLocked = billIdValue2,
            isOpenUnfinishedBillPromptDisplayed = isPrintEnabled,
            isLoadingTablesMapConfiguration = isEditEnabled,
            hasTelneBex = showNoteString,
            isLantaZoEnabled = isPaymentEnabled,
            customerData = activeCustomer,
            isInvoiceSwitchVisible = showInvoice,
            isInvoiceActive = isSimplifiedInvoice
        )
    }
}
