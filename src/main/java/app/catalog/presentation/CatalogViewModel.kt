/*
 * Keeps the catalog navigation path as a list of group IDs in billItems and combines it with a
 * tree built from each successful article load, turning both into a CatalogUiState through
 * buildCatalogState. onAction changes that path: clicking a group pushes its ID, and going back
 * pops the last one. At the root, going back first checks whether the open bill holds articles,
 * then launches either StayOnCatalogCoroutine or NavigateBackCoroutine. Article clicks and the
 * initial load run as coroutines in viewModelScope.
 */
package app.catalog.presentation

import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.billing4.EntryResolver
import app.billing4.IsBillEmptyUseCase
import app.billing5.UserSessionGuard
import app.catalog.CatalogUiState
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.payment.inactivity.InactivityViewModel
import catalog.Item
import catalog.ItemTree
import catalog.navigation.CatalogNavAction
import app.status.LoadState
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import remote.RemoteDataSource

class CatalogViewModel internal constructor(
    private val articlesRepository: ArticleRepository,
    internal val billManager: RemoteDataSource,
    internal val navigationManager: EventSink,
    internal val billRepository: UserSessionGuard,
    private val articleFormatter: EntryResolver,
    internal val catalogFormatter: IsBillEmptyUseCase,
    vmScope: CoroutineScope,
    internal val vmDelegate: CatalogVmDelegateImpl,
) : InactivityViewModel(vmScope, navigationManager) {

    /**
     * Created on first access only, then reused for the rest of the ViewModel's life.
     */
    internal val stateHolder: ItemTree by lazy { ItemTree() }
    /**
     * Group IDs from the root down to the open group. An empty list means the catalog root, and
     * the list's size becomes catalogLevel in the state.
     */
    private val billItems = MutableStateFlow<List<Long>>(emptyList())

    /**
     * Reactive catalog state, built from the current group path and the latest catalog tree
     * derived from the articles flow.
     */
    val state = combine(
        billItems,
        ArticlesFlow(
            articlesFlow = articlesRepository.getAllArticles().mapNotNull { (it as? LoadState.Success)?.data },
            vm = this,
        )

    ) { pathIds, stateHolder ->
        buildCatalogState(pathIds, stateHolder)
    }.stateInWhileSubscribed(viewModelScope, CatalogUiState())

    init {
        // Launched from init, so it runs once per ViewModel instance.
        viewModelScope.launch {
            InitialLoadCoroutine(this@CatalogViewModel)
        }
    }

    /** The open bill holds articles: the customer has to pay or cancel it before leaving. */
    private suspend fun UserSessionGuard.hasRequiredUserInteraction(): Boolean {
        // Without an access token there is no open bill, so nothing blocks leaving.
        val billId = billManager.getAccessToken() ?: return false
        return !catalogFormatter.isBillEmpty(billId)
    }

    fun onAction(action: CatalogNavAction) {
        when (action) {
            is CatalogNavAction.OnCatalogItemClick -> {
                when (val catalogItem = action.catalogItem) {
                    is Item.Group -> {
                        // Appending keeps the path ordered from the root. For example, a path of
                        // [3] with group 7 clicked becomes [3, 7], and catalogLevel becomes 2.
                        billItems.value = billItems.value.plus(catalogItem.id)
                    }

                    is Item.Article -> {
                        viewModelScope.launch {
                            AddArticleCoroutine(this@CatalogViewModel, catalogItem.id)
                        }
                    }
                }
            }

            is CatalogNavAction.NavigateBack -> {
                if (billItems.value.isNotEmpty()) {
                    // Backs out one level. For example, [3, 7] becomes [3], and only then does the
                    // back action reach the bill checks.
                    billItems.value = billItems.value.dropLast(1)
                } else {
                    viewModelScope.launch {
                        if (billRepository.hasRequiredUserInteraction()) {
                            StayOnCatalogCoroutine(this@CatalogViewModel)
                        } else {
                            // The token is read again here. When it is null, the back action does
                            // nothing.
                            val currentBill = billManager.getAccessToken()
                            if (currentBill != null) {
                                NavigateBackCoroutine(this@CatalogViewModel)
                            }
                        }
                    }
                }
            }
        }
    }
}
