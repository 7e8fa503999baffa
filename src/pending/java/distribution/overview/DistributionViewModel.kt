package distribution.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventSink
import app.flow.stateInWhileSubscribed
import app.scanning.PreferredScanUseCase
import app.support.SupportUtils
import app.sync3.DocumentSyncer
import app.uuid.CurrentUserProvider
import designation.DesignationInvokeLambda
import designation.DesignationUseCase
import designation.DocumentLinkHolder
import designation.FlowCollectAdapter
import designation.InputRequiredChecker
import designation.LockHolder
import designation.SettingUseCase
import app.sync4.SyncResult
import distribution.ui.ConflictDialogUiState
import distribution.ui.DistributionDocumentsUiState
import distribution.ui.DistributionScreenUiState
import distribution.ui.EditDesignationDialogUiState
import distribution.ui.SortUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import ui.common.InfoMessageType
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.text.UiText

class DistributionViewModel(
  val navigationManager: EventSink,
  val documentRepository: DocumentSyncer,
  documentLinkHolder: DocumentLinkHolder,
  designationUseCase: DesignationUseCase,
  val documentSource: LockHolder,
  val scanner: InputRequiredChecker,
  settingUseCase: SettingUseCase,
  val timeProvider: PreferredScanUseCase,
  val uuidProvider: CurrentUserProvider,
  defaultCoroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

  /**
   * Built on first access; the conflict dialog's cancel branch calls it with
   * CancelledUpdateMessage.
   */
  val actionHandler = lazy(LoggerTagSupplier)

  val moreActionsMenu = MutableStateFlow<EditDesignationDialogUiState?>(null)
  val searchQuery = MutableStateFlow("")
  val designation = MutableStateFlow(value = "")
  val sortInputType = MutableStateFlow<SortUiState.InputType>(SortUiState.InputType.DateInputType.DATE)
  val sortMenuVisible = MutableStateFlow(false)

  val documentsFlow: Flow<DistributionDocumentsUiState>
  val state: StateFlow<DistributionScreenUiState>

  val selection = MutableStateFlow<ConflictDialogUiState?>(null)
  val isDownloading = MutableStateFlow(false)
  val dialog = MutableStateFlow<ErrorMessage?>(null)
  val snackbar = MutableStateFlow<InfoMessageUiState?>(null)

  init {
    // Feeds both the document query and the screen state, so one query edit updates both.
    val searchFlow = combine(searchQuery, designation, SearchStateCombiner())

    val sortFlow = combine(
      sortInputType, sortMenuVisible, SortStateCombiner(),
    )

    // Documents reload when the search or sort type changes; the sort menu's visibility is left
    // out so opening it never reloads.
    val documentsSourceFlow = combine(
      searchFlow,
      sortInputType,
      DocumentsSourceCoroutine(),
    )

    // flowOn moves the combine and loading onto the injected dispatcher; collectors still receive
    // values in their own context.
    documentsFlow = documentsSourceFlow
      .transform(DocumentsLoader(documentLinkHolder))
      .flowOn(defaultCoroutineDispatcher)

    val designationFlowCreator = combine(
      designationUseCase
        .repository.toMappedSettings(),

      designationUseCase
        .settings
        .designationState,

      DesignationInvokeLambda(designationUseCase),
    )

    val sourceFlowCreator = FlowCollectAdapter(
      settingUseCase
        .repository.toMappedSettings(),
      0,
    )

    // The source order here must match DistributionStateCombiner's parameter order.
    state = SupportUtils.combine10Flows(
      designationFlowCreator,
      moreActionsMenu,
      sourceFlowCreator,
      documentsFlow,
      searchFlow,
      sortFlow,
      isDownloading,
      snackbar,
      selection,
      dialog,
      DistributionStateCombiner(),
    ).stateInWhileSubscribed(
      scope = viewModelScope,
      initialValue = DistributionScreenUiState(),
    )

    // Runs once per view model instance, when it is built.
    viewModelScope.launch(block = InitialRefreshCoroutine(this))
  }

  // Shows the conflict dialog, an info message or an error for a sync result.
  fun handleEvent(event: SyncResult) {
    when (event) {
      is SyncResult.Conflict -> {
        // The dialog holds both counts until a ResolutionChoice sets selection back to null.
        selection.value = ConflictDialogUiState(event.localCount, event.remoteCount)
      }

      is SyncResult.Success -> {
        snackbar.value = InfoMessageUiState(
          InfoMessageType.Success.Default,
          UiText(resId = 2131756228),
        )
      }

      is SyncResult.SuccessWithInfo -> {
        snackbar.value = InfoMessageUiState(
          InfoMessageType.Info,
          UiText(resId = 2131756221, args = *arrayOf(event.info)),
        )
      }

      is SyncResult.Failure -> {
        // Failure and Error show the same error message.
        dialog.value = ErrorMessage(UiText(resId = 2131755763))
      }

      SyncResult.Error -> {
        dialog.value = ErrorMessage(UiText(resId = 2131755763))
      }
    }
  }

  // Opens the edit dialog prefilled with the current designation.
  fun showMoreActionsMenu() {
    // Reads the last value held by state, which is still the default until a combined value has
    // arrived.
    val editDialog = EditDesignationDialogUiState(state.value.designation)
    moreActionsMenu.value = editDialog
  }
}
