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
import ui.error.ErrorMessage

/**
 * Overview screen view model.
 */
internal class OverviewScreenViewModel(
  private val navigationManager: EventSink,
  private val dataSource: FdCopyQuery,
  private val repository: IsExternalDocumentsSearchEnabledUseCase
) : ViewModel() {

  // [State]
  private val isBusy = MutableStateFlow(false)
  private val errorState = MutableStateFlow<ErrorMessage?>(null)
  /**
   * Starts from EMPTY, so the combined UI state has a list to render before loading finishes.
   */
  private val contentState = MutableStateFlow<List<DownloadArticleImageUseCase>>(DownloadArticleImageUseCase.EMPTY)

  /** UI state */
  public val state: StateFlow<OverviewScreenUiState> = combine(
    isBusy,
    errorState,
    contentState
  ) { isBusy, error, documents ->
    OverviewScreenUiState(isBusy, error, documents)
  }.stateInWhileSubscribed(viewModelScope, OverviewScreenUiState())

  // [Flow]
  init {
    // Tied to viewModelScope, so loading is cancelled when the view model is cleared.
    viewModelScope.launch {
      InitPagesCoroutine()
    }
  }

  // [Events]
  public fun navigateUp() {
    // Sent from viewModelScope, so the event is dropped if the view model is cleared first.
    viewModelScope.launch {
      navigationManager.emitEnd()
    }
  }

}
