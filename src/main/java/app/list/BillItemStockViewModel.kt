/*
 * Loads the stock of one bill item's article for the stock screen. The bill item id comes from the
 * navigation route held in the saved state. load reads the item once, takes its plu and hands it
 * to the stock loader, and it publishes Loading, then Error or Data, through the read-only state
 * flow.
 */
package app.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.articles.ArticleListLoader
import app.events.EventSink
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/** Asks the server for the stock of the bill item's article in every store (GetArticleStockUseCase). */
internal class BillItemStockViewModel(
    handle: SavedStateHandle,
    private val billItems: BillItemRepositoryImpl,
    private val getArticleStock: ArticleListLoader,
    navigator: EventSink,
) : ViewModel() {

    private val billItemId = handle.toRoute<SaleRoute.StockStatus>(SaleRoute.StockStatus.typeMap).billItemId
    private val back = BackNavigationVmDelegateImpl(viewModelScope, navigator)
    private val mutableState = MutableStateFlow<BillItemStockUiState>(BillItemStockUiState.Loading)
    val state: StateFlow<BillItemStockUiState> = mutableState.asStateFlow()

    init {
        // Loading starts as soon as the view model is created, so the screen's first state is
        // Loading.
        load()
    }

    fun load() {
        // Set before the launch, so a retry shows the spinner again straight away.
        mutableState.value = BillItemStockUiState.Loading
        viewModelScope.launch {
            // first takes only the current value, so later changes to the item don't update the
            // screen.
            val item = billItems.observeItems(billItemId.value).first()
            val plu = item?.plu
            // A missing item and a null plu both give Error, so the loader is only ever called
            // with a plu.
            mutableState.value =
                if (item == null || plu == null) BillItemStockUiState.Error
                else BillItemStockUiState.Data(item.name, getArticleStock(plu))
        }
    }

    /**
     * Delegated to the shared back-navigation helper, which sends the event through the navigator.
     */
    fun navigateBack() = back.navigateBack()
}
