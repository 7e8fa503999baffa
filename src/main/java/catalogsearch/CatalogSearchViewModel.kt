/*
 * Holds the catalog search screen state. Text in searchQuery is debounced by 350 ms and turned
 * into an article flow, where each new query cancels the previous search. That flow is mapped to
 * sorted summary items and combined with the same debounced query into a CatalogSearchUiState. The
 * state is shared through stateInWhileSubscribed on viewModelScope, starting from an empty
 * CatalogSearchUiState. Navigation events reach onAction, which launches the item-click or
 * back-navigation coroutine. Construction sets the delegate's checkoutFlag and then launches the
 * init coroutine.
 */
package catalogsearch

import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.articles.SearchArticlesUseCase
import remote.RemoteDataSource
import app.billing4.IsBillEmptyUseCase
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.payment.inactivity.InactivityViewModel
import app.billing5.UserSessionGuard
import navigation.NavigationEvent
import app.catalog.presentation.CatalogVmDelegateImpl
import catalog.Item
import catalog.ui.CatalogSearchUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class CatalogSearchViewModel(
        val billManager: RemoteDataSource,
        val navigationManager: EventSink,
        val catalogRepository: UserSessionGuard,
        val paymentManager: IsBillEmptyUseCase,
        internal val catalogDataSource: SearchArticlesUseCase,
        internal val articlesRepository: ArticleRepository,
        vmScope: CoroutineScope,
        internal val catalogVmDelegate: CatalogVmDelegateImpl
) : InactivityViewModel(vmScope, navigationManager) {

    private val focusRequester by lazy { FocusRequester() }

    /**
     * Written by the UI as the user types; the empty initial value makes the first search list
     * every article.
     */
    val searchQuery = MutableStateFlow("")

    internal val logger = CatalogSearchLoggerFactory.create()

    private val intentHandler: (NavigationEvent) -> Unit = {
        when(it) {
            is NavigationEvent.CatalogItemClick -> viewModelScope.launch { onCatalogItemClick(it.catalogItem) }
            else -> {viewModelScope.launch { navigateBack() }}
        }
    }

    /**
     * Both combine inputs debounce the same query, so the list and the query passed to
     * searchStateLambda settle together; combine emits only after each side has produced a value.
     */
    val state: StateFlow<CatalogSearchUiState> =
        combine(
            CatalogSearchFlow(searchQuery.debounce(350).flatMapLatest { query -> searchFlatMapLambda(query) }),
            searchQuery.debounce(350)
        ) {
            x, y -> searchStateLambda(x, y)}.stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = CatalogSearchUiState()
        )

    init {
        catalogVmDelegate.checkoutFlag = true
        viewModelScope.launch {
            initCatalogSearchViewModel()

        }
    }

    fun onAction(action: NavigationEvent) {
        when(action) {
            is NavigationEvent.CatalogItemClick -> viewModelScope.launch { onCatalogItemClick(action.catalogItem) }
            is NavigationEvent.NavigateBack -> viewModelScope.launch { navigateBack() }
            else -> {}
        }
    }

    internal suspend fun onCatalogItemClick(item: Item.Article) = OnCatalogItemClickCoroutine(item, this)()

    internal suspend fun navigateBack() = NavigateBackCoroutine(this)()

    private suspend fun initCatalogSearchViewModel() = CatalogSearchViewModelInitCoroutine(this)()
}
