/*
 * Holds the distribution overview screen's state. Small MutableStateFlows, written by
 * ActionHandlerReference, are combined with repository flows and a document-loading pipeline into
 * one StateFlow that the screen collects. Search text and designation form the search state, and
 * that state together with the sort type drives document loading on the injected dispatcher.
 * handleEvent turns sync results into conflict, info or error state, which later screen actions
 * clear.
 */
package distribution.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventSink
import app.compose.stateInWhileSubscribed
import app.scanning.PreferredScanUseCase
import app.flow.combine as combine10
import app.sync3.DocumentSyncer
import identity.CurrentUserProvider
import designation.DesignationInvokeLambda
import designation.DesignationUseCase
import designation.DocumentLinkHolder
import designation.FlowCollectAdapter
import designation.InputRequiredChecker
import designation.LockHolder
import designation.DesignationRepositoryHolder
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
import ui.common.ActionVariant
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class DistributionScreenViewModel internal constructor(
  val navigationManager: EventSink,
  val documentRepository: DocumentSyncer,
  documentLinkHolder: DocumentLinkHolder,
  val designationUseCase: DesignationUseCase,
  val documentSource: LockHolder,
  val scanner: InputRequiredChecker,
  settingUseCase: DesignationRepositoryHolder,
  val timeProvider: PreferredScanUseCase,
  val uuidProvider: CurrentUserProvider,
  defaultCoroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

  /**
   * Created on first access of value, and ActionHandlerReference invokes that value with
   * CancelledUpdateMessage when a conflict is cancelled.
   */
  val actionHandler = lazy(LoggerTagSupplier)

  /**
   * Non-null from showMoreActionsMenu until DesignationChoice.Dismiss resets it to null.
   */
  val moreActionsMenu = MutableStateFlow<EditDesignationDialogUiState?>(null)
  val searchQuery = MutableStateFlow("")
  val designation = MutableStateFlow(value = "")
  /**
   * Starts as Date, and is read by both the sort flow and the documents source flow.
   */
  val sortInputType = MutableStateFlow<SortUiState.InputType>(SortUiState.InputType.Date)
  val sortMenuVisible = MutableStateFlow(false)

  val documentsFlow: Flow<DistributionDocumentsUiState>
  val state: StateFlow<DistributionScreenUiState>

  /**
   * Set by handleEvent on a sync conflict, and cleared by every ResolutionChoice before that
   * choice is acted on.
   */
  val selection = MutableStateFlow<ConflictDialogUiState?>(null)
  val isDownloading = MutableStateFlow(false)
  /**
   * Set on a failed or skipped sync, and cleared by ClearError.
   */
  val dialog = MutableStateFlow<ErrorMessage?>(null)
  /**
   * Set on a completed sync or inserted documents, and cleared by OnInfoMessageResult.
   */
  val snackbar = MutableStateFlow<InfoMessageUiState?>(null)

  init {
    val searchFlow = combine(searchQuery, designation, SearchStateCombiner())

    val sortFlow = combine(
      sortInputType, sortMenuVisible, SortStateCombiner(),
    )

    // Emits again whenever either the search state or the sort type changes, and each emission
    // goes through DocumentsLoader.
    val documentsSourceFlow = combine(
      searchFlow,
      sortInputType,
      DocumentsSourceCoroutine(),
    )

    // flowOn moves the upstream combine and transform onto defaultCoroutineDispatcher, while
    // collectors keep their own context.
    documentsFlow = documentsSourceFlow
      .transform(DocumentsLoader(documentLinkHolder))
      .flowOn(defaultCoroutineDispatcher)

    // On each new report or designation state, a DesignationInvokeLambda is built around the use
    // case and applied to the pair.
    val designationFlowCreator = combine(
      designationUseCase
        .repository.observeReport(),

      designationUseCase
        .settings
        .designationState,
    ) { option, designation -> DesignationInvokeLambda(designationUseCase)(option, designation) }

    val sourceFlowCreator = FlowCollectAdapter(
      settingUseCase
        .repository.observeReport(),
      0,
    )

    // The order of the flows must match the DistributionStateCombiner parameters, and until a
    // combined value exists, state holds the default DistributionScreenUiState.
    state = combine10(
      designationFlowCreator,
      moreActionsMenu,
      sourceFlowCreator.transform { emit(it as Boolean) },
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

    // Launched last, so every flow field is already assigned before the coroutine receives this.
    viewModelScope.launch(block = InitialRefreshCoroutine(this))
  }

  // Shows the conflict dialog, an info message or an error for a sync result.
  fun handleEvent(event: SyncResult) {
    when (event) {
      is SyncResult.SyncConflict -> {
        // The counts go into the dialog, and the user's ResolutionChoice then clears it.
        selection.value = ConflictDialogUiState(event.newDocumentsCount, event.existingDocumentsCount)
      }

      SyncResult.SyncCompleted -> {
        snackbar.value = InfoMessageUiState(
          ActionVariant.SuccessVariant,
          StringResource(2131756228),
        )
      }

      is SyncResult.SyncDocumentsInserted -> {
        // The inserted-document count is passed as the string resource's argument.
        snackbar.value = InfoMessageUiState(
          ActionVariant.SuccessVariant,
          StringResource(2131756221, event.insertedDocumentsCount),
        )
      }

      SyncResult.SyncFailed -> {
        dialog.value = ErrorMessage(StringResource(2131755763))
      }

      SyncResult.SyncSkipped -> {
        // A skipped sync shows the same error resource as a failed one.
        dialog.value = ErrorMessage(StringResource(2131755763))
      }
    }
  }

  // Opens the edit dialog prefilled with the current designation.
  fun showMoreActionsMenu() {
    // Reads the current state snapshot, so before the first combined emission this is the default
    // state's designation.
    val editDialog = EditDesignationDialogUiState(state.value.designation)
    moreActionsMenu.value = editDialog
  }
}
