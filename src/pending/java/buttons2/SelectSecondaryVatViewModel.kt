package buttons2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.bills.vat.BillItemVatUpdater
import app.coroutines.stateInWhileSubscribed
import app.flow.dataOrNull
import app.navigation2.SaleNavigatorForwarder
import app.provider.articles.Article
import app.status.ErrorHolder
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
    private val articlesRepository: ArticleRepository,
    private val billItemRepository: BillItemRepositoryImpl,
    private val saleNavigator: SaleNavigatorForwarder,
    vatGroupRepository: MelnoNiaRepositoryImpl,
    private val setArticleVatUseCase: BillItemVatUpdater,
    @Assisted articleId: Long?,
    @Assisted val billItemId: String?,
) : ViewModel() {

    private val events by lazy { LogEventHandler("SelectSecondaryVatViewModel") }

    private val articleId = articleId?.let { Article.ArticleId(it) }
    val hasBillItemId = billItemId != null

    /**
     * Starts as Loading and is collected only while subscribers are present.
     */
    val uiState: StateFlow<SelectSecondaryVatUiState> = run {
        val articleFlow = when {
            // An article ID takes precedence; the bill item is used only when no article ID was
            // given.
            this.articleId != null -> {
                articlesRepository.getArticleById(this.articleId)
            }
            billItemId != null -> {
                // flatMapLatest switches to the new article whenever the bill item changes; a
                // missing item or an item without an article ID gives a Failure instead.
                billItemRepository.getItemsFlow(billItemId).flatMapLatest {
                    it?.articleId?.let { id ->
                        articlesRepository.getArticleById(id)
                    } ?: flow {
                        emit(
                            LoadState.Failure(
                                ErrorHolder.GeneralErrorHolder(
                                    IllegalArgumentException("No article found for bill billItem ID: " + billItemId)
                                )
                            )
                        )
                    }
                }
            }
            else -> {
                val error = IllegalArgumentException("No article or bill item ID provided.")
                events { LogEvent.Error.Message("No article or bill item ID provided.", null) }
                flow { emit(LoadState.Failure(ErrorHolder.GeneralErrorHolder(error))) }
            }
        }
        val melnoNiaFlow = vatGroupRepository.melnoNiaFlow

        // Failures are checked before Loading, so a failure in either source gives Error even
        // while the other is still loading.
        combine(articleFlow, melnoNiaFlow) { stateArticle, stateVatGroup ->
            when {
                // Article loading failed or the article was not found.
                stateArticle is LoadState.Failure -> {
                    events { LogEvent.Warning.Message("No article found for ID: ${this.articleId}. Error: ${stateArticle.type}") }
                    SelectSecondaryVatUiState.Error
                }

                // MelnoNia loading failed.
                stateVatGroup is LoadState.Failure -> {
                    events { LogEvent.Warning.Message("No vat groups found. Error: ${stateVatGroup.type}") }
                    SelectSecondaryVatUiState.Error
                }

                // Handle loading states from either source.
                stateArticle is LoadState.Loading || stateVatGroup is LoadState.Loading -> {
                    SelectSecondaryVatUiState.Loading
                }

                // Success case: both are Success states. Extract the data.
                else -> {
                    val currentArticle = stateArticle.dataOrNull()
                    val melnoNia = stateVatGroup.dataOrNull()
                    // A missing article or vat group list leaves both lookups null, which ends in
                    // Error below.
                    val primaryVatGroup = melnoNia?.find { vatGroup -> currentArticle?.let { vatGroup.groupId == it.vatGroupIndex } ?: false }
                    val secondaryVatGroup = melnoNia?.find { vatGroup -> currentArticle?.let { vatGroup.groupId == it.secondaryVatGroupIndex } ?: false }

                    // Both groups must exist in the loaded list; one missing group is enough for
                    // Error.
                    if (primaryVatGroup == null || secondaryVatGroup == null) {
                        events { LogEvent.Warning.Message("No vat groups or article found") }
                        SelectSecondaryVatUiState.Error
                    } else {
                        // Defaults to the article's primary vat group when the bill item has none of the groups.
                        val selectedVatGroup = getSelectedVatGroup(melnoNia) ?: primaryVatGroup
                        SelectSecondaryVatUiState.Content(
                            SelectSecondaryVatUiState.VatOption(primaryVatGroup, selectedVatGroup == primaryVatGroup),
                            SelectSecondaryVatUiState.VatOption(secondaryVatGroup, selectedVatGroup == secondaryVatGroup),
                        )
                    }
                }
            }
        }.onEach {
            // Error leaves the screen only when it was opened for a bill item; otherwise the Error
            // state stays shown.
            if (it is SelectSecondaryVatUiState.Error) {
                if (hasBillItemId)
                    saleNavigator.navigator.navigateToLorreRel()
            }
        }.stateInWhileSubscribed(viewModelScope, SelectSecondaryVatUiState.Loading)
    }

    // Vat group currently set on the bill item, if any.
    private suspend fun getSelectedVatGroup(melnoNia: List<VatGroup>?): VatGroup? = billItemId?.let {
        // Takes one snapshot of the bill item, so the selected group refreshes only when the
        // article or vat groups re-emit.
        val billItem = billItemRepository.getItemsFlow(billItemId).first()
        melnoNia?.find { it.groupId == billItem?.vatGroupIndex }
    }

    fun onVatSelected(vatGroup: VatGroup) = viewModelScope.launch {
        setArticleVatUseCase.updateVatGroup(billItemId, vatGroup)
        // Selecting a group returns to the waiter screen only when a bill item was given.
        if (hasBillItemId) saleNavigator.navigator.navigateToLorreRel()
    }

    @AssistedFactory
    fun interface ViewModelFactory {
        fun create(articleId: Long?, billItemId: String?): SelectSecondaryVatViewModel
    }
}
