package app.documents.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billprint.FdCopyQuery
import app.compose.stateInWhileSubscribed
import app.documents.IsExternalDocumentsSearchEnabledUseCase
import app.events.EventSink
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import ui.error.ErrorMessage

/**
 * Overview screen view model.
 */
class OverviewViewModel(
  private val navigationManager: EventSink,
  private val dataSource: FdCopyQuery,
  val repository: IsExternalDocumentsSearchEnabledUseCase
) : ViewModel() {

  // [State]
  val isLoading = MutableStateFlow(false)
  val errorState = MutableStateFlow<ErrorMessage?>(null)
  /**
   * Starts from the default pages, so the combined UI state has a list to render before loading
   * finishes.
   */
  val pagesState = MutableStateFlow(defaultPages)

  /** UI state */
  val contentState: StateFlow<OverviewScreenUiState> = combine(
    isLoading,
    errorState,
    pagesState
  ) { isBusy, error, pages ->
    OverviewScreenUiState(isBusy, error, pages)
  }.stateInWhileSubscribed(viewModelScope, OverviewScreenUiState())

  // [Flow]
  init {
    // Tied to viewModelScope, so loading is cancelled when the view model is cleared.
    viewModelScope.launch {
      InitPagesCoroutine(this@OverviewViewModel)()
    }
  }

  // [Events]
  fun onAction(action: OverviewScreenAction) {
    when (action) {
      // The bottom button prints a copy of the last document.
      OverviewScreenAction.BottomButtonClick -> viewModelScope.launch {
        val handler = CopyOfLastDocumentCoroutine(this@OverviewViewModel)
        dataSource.fetchFdCopy().collect { handler(it) }
      }
      OverviewScreenAction.DismissError -> errorState.value = null
      OverviewScreenAction.TabRowClick -> Unit
    }
  }

  fun navigateUp() {
    // Sent from viewModelScope, so the event is dropped if the view model is cleared first.
    viewModelScope.launch {
      navigationManager.emitEnd()
    }
  }

  companion object {
    /** The pages shown when the external documents search is off. */
    val defaultPages = listOf(
      DocumentListPagerPage.COMPLETED,
      DocumentListPagerPage.PARKED,
      DocumentListPagerPage.INVOICES_WITH_REFERENCE,
      DocumentListPagerPage.DEPOSITS_AND_WITHDRAWALS,
      DocumentListPagerPage.CLOSURES,
    )
  }
}
