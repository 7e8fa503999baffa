/*
 * Drives the order sale screen by merging article groups, the command text, bill items, dialog
 * flags and pending items into one SaleScreenUiState flow, and offers actions that add articles to
 * the bill or change item quantities. The MutableStateFlow fields are shared with the extension
 * functions in this package, such as inputConfirm and selectVat, which write some of these flags;
 * every write reaches the UI only through state. Adding an article needs a bill id from
 * billManager, and without one dialogState reports an error instead. Setup work runs in
 * initCoroutine, launched once from init.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.bill.BillItem
import app.bills.usecase.AggregateBillItemsUseCase
import app.bills.vat.UpdateBillVatGroupUseCase
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.billing5.BillItemAdder
import app.billing5.BillItemAdder.AddResult
import app.billing5.UserSessionGuard
import bills.data.repository.BillRepositoryImpl
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.device3.DeviceService
import app.events.EventSink
import app.flow.isNegative
import app.flow.isPositive
import app.pricing.PriceFormatter
import app.provider.articles.Article
import app.settings4.SettingsStore
import article.map.ArticleSourceHolder
import article.map.groupByArticleGroup
import kotlinx.coroutines.flow.map
import tracking.SaleTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import remote.RemoteDataSource
import sale.overview.usecase.IsLocatorModeEnabledUseCase
import sale.overview.usecase.SoundPlayerHolder

internal class OrderSaleViewModel(
    commandGateway: CommandGateway,
    internal val navigationManager: EventSink,
    internal val articlesRepository: ArticleRepository,
    internal val billManager: RemoteDataSource,
    private val quantityUpdater: UpdateBillItemQuantityUseCase,
    private val billSaver: BillItemAdder,
    internal val itemRepository: RemoveBillItemUseCase,
    internal val billUpdater: UserSessionGuard,
    private val uiMapper: PriceFormatter,
    internal val vatRepository: AggregateBillItemsUseCase,
    private val saleUseCase: SaleTracker,
    internal val notifier: SoundPlayerHolder,
    internal val isLocatorModeEnabled: IsLocatorModeEnabledUseCase,
    internal val settings: BillRepositoryImpl,
    internal val remoteSettingsRepository: SettingsStore,
    internal val stateMapper: UpdateBillVatGroupUseCase,
    deviceService: DeviceService,
    articleSourceHolder: ArticleSourceHolder,
) : ViewModel() {

    /**
     * Created on first access; its value is called with an error or warning event when no bill id
     * is available, both here and in selectVat.
     */
    internal val dialogState = lazy(LogTagProvider)

    /**
     * Id matched against article group ids to choose the shown group; while null it matches a null
     * group key if one exists, otherwise the first key is used.
     */
    internal val selectedBill = MutableStateFlow<Long?>(null)

    /**
     * Bill item awaiting a removal prompt; its name becomes removingBillItemName in the state.
     */
    internal val pendingQuantity = MutableStateFlow<BillItem?>(null)

    private val loading = MutableStateFlow(false)
    /**
     * Feeds failedToAddArticleDialogVisible.
     */
    internal val confirmDialogShown = MutableStateFlow(false)
    /**
     * Feeds addLocatorNumberDialogVisible.
     */
    internal val vatLoading = MutableStateFlow(false)
    /**
     * Feeds deleteBillDialogVisible.
     */
    internal val confirmDialogMessage = MutableStateFlow(false)
    /**
     * Feeds selectBillVatDialogDisplayed; selectVat sets it back to false.
     */
    internal val vatUpdated = MutableStateFlow(false)

    /**
     * A null cache value becomes an empty list, so the mapping below never sees null.
     */
    val billItems = billManager.getCache().map { it.orEmpty() }.stateInWhileSubscribed(viewModelScope, emptyList())

    /**
     * Lambda parameters bind by source position, so reordering sources rewires fields: the fifth
     * source confirmDialogMessage arrives as deleteDialogShown and the sixth, selectedBill, as
     * selectedRemoveId. The command flow is shared eagerly with an empty string start, so it is
     * collected from construction on and a query value always exists.
     */
    val state = combine11Flows(
        articleSourceHolder.cache.getAllArticles().groupByArticleGroup().stateInWhileSubscribed(viewModelScope, emptyMap()),
        commandGateway.observe().stateIn(viewModelScope, SharingStarted.Eagerly, ""),
        billItems,
        pendingQuantity,
        confirmDialogMessage,
        selectedBill,
        deviceService.config.lastShopName,
        confirmDialogShown,
        vatLoading,
        vatUpdated,
        billManager.getPendingItems()
    ) { articles, searchQuery, list, quantityUpdate, deleteDialogShown, selectedRemoveId, lastShopName, confirmDialogShown, vatLoading, vatUpdated, pendingItems ->
        // Groups may be null; those are skipped
        val allGroups = articles.keys.mapNotNull { group ->
            group?.let {
                ArticleGroupUiState(
                    id = it.id,
                    name = it.name,
                    color = it.buttonColor,
                    image = it.image?.toUri(),
                )
            }
        }
        // Keys [G1 id 4, G2 id 7] with selectedBill 7 give G2; with 9 nothing matches and G1 is
        // used; with no keys the result is null and the article list is empty.
        val selectedGroup = articles.keys.firstOrNull { it?.id == selectedRemoveId } ?: articles.keys.firstOrNull()
        // Only the selected group's articles are shown; prices.first() throws on an empty price
        // list, so each shown article needs at least one price.
        val selectedGroupItems = articles[selectedGroup]?.map {
            ArticleItemUiState(
                id = it.id.value,
                name = it.shortName ?: it.fullName,
                price = MonetaryFormatter.formatMonetary(it.prices.first().priceInclVat),
                color = it.buttonColor,
                image = it.image?.toUri(),
            )
        } ?: emptyList()
        // Each bill item is formatted with the current command text; checkout is enabled only when
        // this list is non-empty.
        val mappedPrices = list.map {
            PriceFormatter.toPriceItem(it, searchQuery, true)
        }
        // Loading is shown while no non-null group exists, including when every key is null.
        SaleScreenUiState(
            isLoading = allGroups.isEmpty(),
            venueName = lastShopName,
            articles = selectedGroupItems,
            groups = allGroups,
            bill = mappedPrices,
            totalBarUiState = uiMapper.toPriceSummary(searchQuery, list),
            selectedGroupId = selectedGroup?.id,
            isCheckoutEnabled = mappedPrices.isNotEmpty(),
            removingBillItemName = quantityUpdate?.name,
            deleteBillDialogVisible = deleteDialogShown,
            failedToAddArticleDialogVisible = confirmDialogShown,
            addLocatorNumberDialogVisible = vatLoading,
            currentLocatorNumber = pendingItems?.locatorNumber?.value,
            selectBillVatDialogDisplayed = vatUpdated,
        )
    }.stateInWhileSubscribed(viewModelScope, SaleScreenUiState())

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            initCoroutine(this@OrderSaleViewModel)
        }
    }

    suspend fun addItemToBill(
        article: Article,
        quantity: Double,
    ) {
        // Read before the bill id check, so an article without prices throws even when no bill
        // exists.
        val articlePrice = article.prices.first()
        val billId = billManager.getAccessToken()
        if (billId != null) {
            // Only Success waits on saleUseCase.awaitReady(); any other result shows the
            // failed-to-add dialog and plays the sound.
            when (billSaver.addArticle(
                article = article,
                billId = billId,
                quantity = quantity,
                price = articlePrice.priceInclVat,
            )) {
                is AddResult.Success -> saleUseCase.awaitReady()
                else -> {
                    confirmDialogShown.value = true
                    notifier.play()
                }
            }
        } else {
            dialogState.value(BillMissingError)
        }
    }

    /**
     * Returns at once because the work is launched; the new quantity is computed from the item as
     * passed in, not from a fresh read of the bill.
     */
    fun shiftSelectedItemQuantity(
        updateValue: Int,
        priceItem: BillItem,
    ) {
        viewModelScope.launch {
            val currentQuantity = priceItem.quantity
            val newQuantity = currentQuantity + updateValue
            // A negative line only moves within negatives: -2 + 1 = -1 is written, while -3 + 5 =
            // 2 is dropped and nothing changes.
            if (currentQuantity.isNegative()) {
                if (newQuantity.isNegative()) {
                    quantityUpdater(priceItem.id, newQuantity)
                }
            } else {
                // For a non-negative line, 2 - 1 = 1 is written; a result that is not positive is
                // never written, and the item is placed in pendingQuantity for a removal prompt
                // instead.
                if (newQuantity.isPositive()) {
                    quantityUpdater(priceItem.id, newQuantity)
                } else {
                    pendingQuantity.value = priceItem
                }
            }
        }
    }
}
