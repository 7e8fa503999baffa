@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import app.bill.Bill
import app.catalog2.CatalogItem
import app.catalog2.CatalogItem.NamedCatalogItem.CatalogArticleItem
import app.catalog2.CatalogItem.NamedCatalogItem.CatalogGroup
import domain.scan.result.ScanState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function12
import marking.MarkingAction
import marking.MarkingOverviewUiState

@DebugMetadata(
    c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$markingUiState\$1",
    f = "MarkingOverviewVmDelegateImpl.kt",
    l = [],
    m = "invokeSuspend"
)
/**
 * Maps eleven flow values plus the continuation to one MarkingOverviewUiState. It never suspends,
 * so the state is returned on the first run.
 */
internal class MarkingUiStateCombiner(
    continuation: Continuation<MarkingOverviewUiState>?
) : SuspendLambda(
    12, continuation as Continuation<Any?>?
), Function12<List<CatalogItem>, List<CatalogArticleItem>, List<CatalogItem>, CatalogGroup?, MarkingAction?, Boolean, Boolean, ScanState?, Boolean, Boolean, Bill?, Continuation<MarkingOverviewUiState>, Any?> {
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
    override fun invokeSuspend(result: Result<Any?>): Any? {
        var item: CatalogItem? = selectedItem
        // Falls back to the first visible item when nothing is selected
        if (item == null) {
            // When selectedItem is null, visibleItems must be non-empty, since first() throws
            // NoSuchElementException on an empty list.
            item = visibleItems.first()
        }
        // Only the in-progress scan state counts as scanning. Null and every other state give
        // false.
        val isScanning = customer is ScanState.InProgressState
        // A null bill yields a null locator number instead of failing.
        val locatorNumber = document?.locatorNumber
        // Argument order must match the MarkingOverviewUiState constructor. isLoadingBill goes
        // last here, after locatorNumber, unlike the input order.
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

    override operator fun invoke(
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
        continuation: Continuation<MarkingOverviewUiState>
    ): Any? {
        // Each call builds a new instance, so values from one emission never carry into the next.
        return MarkingUiStateCombiner(continuation).also { step ->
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
        }.invokeSuspend(Result.success(Unit))
    }
}
