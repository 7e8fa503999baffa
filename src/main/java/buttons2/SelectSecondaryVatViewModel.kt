/*
 * Resolves an article, either straight from its id or through the article of a bill item, and
 * pairs it with the vat group list to offer the article's primary and secondary vat groups. The
 * two flows are merged into a UI state that starts as Loading, and the group currently set on the
 * bill item is marked as selected. Choosing a group writes it to the bill item. When a bill item
 * id is present, failures and selections lead to navigateToLorreRel.
 */
package buttons2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.bills.vat.BillItemVatUpdater
import app.compose.stateInWhileSubscribed
import app.flow.getOrNull as dataOrNull
import app.navigation2.SaleNavigatorForwarder
import app.provider.articles.Article
import app.status.PaymentError
import app.bill.BillItem
import app.status.LoadState
import bills.data.repository.BillItemRepositoryImpl
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import vat.VatGroup
import melnonia.MelnoNiaRepositoryImpl

class SelectSecondaryVatViewModel @AssistedInject constructor(
    val articlesRepository: ArticleRepository,
    val billItemRepository: BillItemRepositoryImpl,
    val saleNavigator: SaleNavigatorForwarder,
    vatGroupRepository: MelnoNiaRepositoryImpl,
    val setArticleVatUseCase: BillItemVatUpdater,
    @Assisted articleId: Long?,
    @Assisted val billItemId: String?,
) : ViewModel() {

    val events by lazy { LogEventHandler("SelectSecondaryVatViewModel") }

    val articleId = articleId?.let { Article.ArticleId(it) }
    /**
     * Only when a bill item id is given does the view model navigate, whether on failure or after
     * a selection. Article-only use stays on screen.
     */
    val hasBillItemId = billItemId != null

    val uiState: StateFlow<SelectSecondaryVatUiState> = run {
        // An article id wins over a bill item id when both are supplied.
        val articleFlow = when {
            this.articleId != null -> {
                articlesRepository.getArticleById(this.articleId.value)
            }
            billItemId != null -> {
                // Each new bill item emission switches to the article flow of that item's article.
                // A missing item, or one without an article, yields a single Failure instead.
                billItemRepository.observeItems(billItemId).flatMapLatest {
                    it?.articleId?.let { id ->
                        articlesRepository.getArticleById(id.value)
                    } ?: flow<LoadState<Article, PaymentError>> {
                        emit(
                            LoadState.Failure(
                                PaymentError.GeneralError(
                                    IllegalArgumentException("No article found for bill billItem ID: " + billItemId)
                                )
                            )
                        )
                    }
                }
            }
            else -> {
                // With neither id, the error is logged and wrapped in one Failure emission, not
                // thrown.
                val error = IllegalArgumentException("No article or bill item ID provided.")
                events { LogEvent.ThrowableEvent.ErrorThrowableEvent("No article or bill item ID provided.", null) }
                flow<LoadState<Article, PaymentError>> { emit(LoadState.Failure(PaymentError.GeneralError(error))) }
            }
        }
        val melnoNiaFlow = vatGroupRepository.melnoNiaFlow

        // Combine emits only after both flows have emitted once, then recomputes on every emission
        // from either side.
        combine(articleFlow, melnoNiaFlow) { stateArticle, stateVatGroup ->
            when {
                // Article loading failed or the article was not found.
                stateArticle is LoadState.Failure<*> -> {
                    // Failures are checked before Loading, so a failure on one side wins over
                    // loading on the other. When both fail, only the article warning is logged.
                    events { LogEvent.MessageEvent.WarningMessageEvent("No article found for ID: ${this.articleId}. Error: ${stateArticle.type}") }
                    SelectSecondaryVatUiState.Failure
                }

                // MelnoNia loading failed.
                stateVatGroup is LoadState.Failure<*> -> {
                    events { LogEvent.MessageEvent.WarningMessageEvent("No vat groups found. Error: ${stateVatGroup.type}") }
                    SelectSecondaryVatUiState.Failure
                }

                // Handle loading states from either source.
                stateArticle is LoadState.Loading || stateVatGroup is LoadState.Loading -> {
                    SelectSecondaryVatUiState.Loading
                }

                // Success case: both are Success states. Extract the data.
                else -> {
                    val currentArticle = stateArticle.dataOrNull()
                    val melnoNia = stateVatGroup.dataOrNull()
                    // Groups are matched by index against the article's two index fields. A null
                    // article matches nothing.
                    val primaryVatGroup = melnoNia?.find { vatGroup -> currentArticle?.let { vatGroup.index == it.vatGroupIndex } ?: false }
                    val secondaryVatGroup = melnoNia?.find { vatGroup -> currentArticle?.let { vatGroup.index == it.vatGroupSecondaryIndex } ?: false }

                    // Example: the article has vatGroupIndex 1 and vatGroupSecondaryIndex 2, but
                    // the list holds only index 1. The secondary lookup is then null and the
                    // result is Failure.
                    if (primaryVatGroup == null || secondaryVatGroup == null) {
                        events { LogEvent.MessageEvent.WarningMessageEvent("No vat groups or article found") }
                        SelectSecondaryVatUiState.Failure
                    } else {
                        // Defaults to the article's primary vat group when the bill item has none of the groups.
                        val selectedVatGroup = getSelectedVatGroup(melnoNia) ?: primaryVatGroup
                        // Selection is by equality. If both indexes point to the same group, both
                        // items are flagged. If the bill item holds a listed group that is neither
                        // of the two, neither item is flagged.
                        SelectSecondaryVatUiState.Data(
                            SelectSecondaryVatUiState.VatGroupItem(primaryVatGroup, selectedVatGroup == primaryVatGroup),
                            SelectSecondaryVatUiState.VatGroupItem(secondaryVatGroup, selectedVatGroup == secondaryVatGroup),
                        )
                    }
                }
            }
        }.onEach {
            // This side effect fires on every Failure emission, not just the first, so repeated
            // failures navigate again.
            if (it is SelectSecondaryVatUiState.Failure) {
                if (hasBillItemId)
                    saleNavigator.navigator.navigateToLorreRel()
            }
        }.stateInWhileSubscribed(viewModelScope, SelectSecondaryVatUiState.Loading)
    }

    // Vat group currently set on the bill item, if any.
    suspend fun getSelectedVatGroup(melnoNia: List<VatGroup>?): VatGroup? = billItemId?.let {
        // Takes only the first emission of the bill item, as a one-shot read on each recompute of
        // the combined state. Without a bill item id the result is null, so the primary group is
        // selected.
        val billItem = billItemRepository.observeItems(billItemId).first()
        melnoNia?.find { it.index == billItem?.vatGroupIndex }
    }

    internal fun onVatSelected(vatGroup: VatGroup) = viewModelScope.launch {
        // The update runs before navigation inside the same coroutine. Without a bill item id,
        // nothing is written and nothing navigates.
        billItemId?.let { setArticleVatUseCase.updateVatGroup(BillItem.BillItemId(it), vatGroup) }
        if (hasBillItemId) saleNavigator.navigator.navigateToLorreRel()
    }

    @AssistedFactory
    fun interface ViewModelFactory {
        /**
         * The assisted ids are supplied here at creation, not by the dependency graph.
         */
        fun create(articleId: Long?, billItemId: String?): SelectSecondaryVatViewModel
    }
}
