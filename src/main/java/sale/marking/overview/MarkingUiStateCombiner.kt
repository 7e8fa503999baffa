/*
 * Combines eleven separate inputs into one MarkingOverviewUiState. invoke copies each argument
 * onto a fresh combiner and calls build. build derives the shown item, the scanning flag and the
 * locator number, and passes the other values through in constructor order. Because invoke never
 * writes the receiver's own fields, one instance can serve every emission without carrying values
 * from one call to the next.
 */
package sale.marking.overview

import app.bill.Bill
import app.catalog2.CatalogItem
import app.catalog2.CatalogItem.NamedCatalogItem.Item as CatalogArticleItem
import app.catalog2.CatalogItem.NamedCatalogItem.Group as CatalogGroup
import domain.scan.result.ScanState
import marking.MarkingAction
import marking.MarkingOverviewUiState

/**
 * Maps eleven flow values to one MarkingOverviewUiState.
 */
internal class MarkingUiStateCombiner {
    var articles: List<CatalogItem> = mutableListOf<CatalogItem>()
    var filters: List<CatalogArticleItem> = mutableListOf<CatalogArticleItem>()
    var visibleItems: List<CatalogItem> = mutableListOf<CatalogItem>()
    var selectedItem: CatalogGroup? = null
    var billState: MarkingAction? = null
    var isBusy: Boolean = false
    var isReadOnly: Boolean = false
    var customer: ScanState? = null
    var isOffline: Boolean = false
    var isLoadingBill: Boolean = false
    var document: Bill? = null
    fun build(): MarkingOverviewUiState {
        // Example: with selectedItem null and visibleItems [A, B], item is A; a non-null
        // selectedItem is used even if visibleItems does not contain it.
        var item: CatalogItem? = selectedItem
        // Falls back to the first visible item when nothing is selected
        if (item == null) {
            // When selectedItem is null and visibleItems is empty, item stays null.
            item = visibleItems.firstOrNull()
        }
        // True only for an in-progress scan; a null customer or any other scan state gives false.
        val isScanning = customer is ScanState.InProgress
        // Null when document is null or its locator number is null.
        val locatorNumber = document?.locatorNumber?.value
        // Arguments are positional, so their order must match the state's constructor; customer
        // itself is not passed on, only the isScanning flag derived from it.
        return MarkingOverviewUiState(
            articles,
            filters,
            visibleItems,
            item,
            billState,
            isBusy,
            isReadOnly,
            isScanning,
            isOffline,
            locatorNumber,
            isLoadingBill
        )
    }

    operator fun invoke(
        articles: List<CatalogItem>,
        filters: List<CatalogArticleItem>,
        visibleItems: List<CatalogItem>,
        selectedItem: CatalogGroup?,
        billState: MarkingAction?,
        isBusy: Boolean,
        isReadOnly: Boolean,
        customer: ScanState?,
        isOffline: Boolean,
        isLoadingBill: Boolean,
        document: Bill?,
    ): MarkingOverviewUiState {
        // A new combiner per call leaves this instance's fields at their defaults, so no call sees
        // values set by an earlier one.
        return MarkingUiStateCombiner().also { step ->
            step.articles = articles
            step.filters = filters
            step.visibleItems = visibleItems
            step.selectedItem = selectedItem
            step.billState = billState
            step.isBusy = isBusy
            step.isReadOnly = isReadOnly
            step.customer = customer
            step.isOffline = isOffline
            step.isLoadingBill = isLoadingBill
            step.document = document
        }.build()
    }
}
