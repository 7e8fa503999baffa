/*
 * Drives the document detail screen: it reads the document id from the navigation route, maps the
 * repository's document stream to UI models, and merges them with local dialog, menu, loading and
 * error flags into one uiState. Screen actions come in through onAction, which either flips those
 * flags or launches the delete, release or payment coroutines in viewModelScope. Those coroutines
 * are extension functions that reach in through the internal members. Navigation leaves through
 * the router event sink, and failures are only logged through the lazily built log handler.
 */
package distribution.document

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.coroutines.combine
import designation.CancelDistributionDocumentUseCase
import designation.CreateDistributionBillUseCase
import designation.DesignationSourceHolder
import designation.ReleaseDistributionDocumentUseCase
import distribution3.DistributionRepositoryImpl
import distribution.model.DistributionDocument
import distribution4.DistributionRoute
import distribution.ui.DistributionItemUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import ui.error.ErrorMessage

class DistributionDocumentScreenViewModel internal constructor(
    savedStateHandle: SavedStateHandle, internal val router: EventSink, internal val billingRepository: DistributionRepositoryImpl, documentRepository: DesignationSourceHolder, internal val deleteUseCase: CancelDistributionDocumentUseCase, internal val releaseUseCase: ReleaseDistributionDocumentUseCase, private val createSaleUseCase: CreateDistributionBillUseCase, defaultCoroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    val isLoading = MutableStateFlow(false)
    internal val documentRepository: DesignationSourceHolder = documentRepository
    val showDeleteDocumentDialog = MutableStateFlow(false)
    val showReleaseDocumentDialog = MutableStateFlow(false)
    /**
     * Built on first access of value; each log site passes it a lambda that builds the event.
     */
    internal val effects = lazy { LogEventHandler("DistributionDocumentScreenViewModel") }
    val showMoreMenu = MutableStateFlow(false)
    /**
     * Decoded from the navigation arguments with the route's type map. The fields below read
     * documentId.value, so it must be initialised first and declared above them.
     */
    internal val documentId = savedStateHandle.toRoute<DistributionRoute.DocumentDetail>(DistributionRoute.DocumentDetail.typeMap)
        .id
    val errorMessage = MutableStateFlow<ErrorMessage?>(null)
    /**
     * A single mapped source shared by documentItems and uiState, so both derive from the same
     * document stream.
     */
    private val documentSource = DocumentMappingFlow(documentRepository.source.getDocument(documentId.value), 0)
    /**
     * Derived from documentSource with access to this ViewModel; the upstream work runs on the
     * injected default dispatcher, not on the collector's context.
     */
    val documentItems: Flow<List<DistributionItemUiState>> = DocumentItemFlow(documentSource, this)
        .flowOn(defaultCoroutineDispatcher)
    /**
     * Rebuilt from the seven inputs, in this order, into one state object. stateInWhileSubscribed
     * holds it in viewModelScope and starts from an empty DistributionDocumentScreenUiState().
     */
    val uiState = combine(
        documentSource,
        documentItems,
        isLoading,
        showDeleteDocumentDialog,
        showReleaseDocumentDialog,
        showMoreMenu,
        errorMessage
    ) { document, documentItems, isLoading, showDeleteDocumentDialog, showReleaseDocumentDialog, showMoreMenu, errorMessage ->
        DistributionDocumentScreenUiState(
            document = document,
            documentItems = documentItems,
            showDeleteDocumentDialog = showDeleteDocumentDialog,
            showReleaseDocumentDialog = showReleaseDocumentDialog,
            showMoreMenu = showMoreMenu,
            isLoading = isLoading,
            errorMessage = errorMessage
        )
    }
        .stateInWhileSubscribed(viewModelScope, DistributionDocumentScreenUiState())

    /**
     * Logs the decoded document id once, at warning level, when the ViewModel is constructed.
     */
    init {
        effects.value {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Initialized - document ID: $documentId."
            )
        }
    }

    /**
     * Creates a bill for the document. A non-null bill id opens the sale overview, with checkout
     * returning to distribution; a null id only logs an error, so the user stays on this screen.
     */
    public suspend fun navigateToSale(document: DistributionDocument) {
        val billId = createSaleUseCase(document.id)

        if (billId != null) {
            router.emitBlock(
                SaleRoute.Overview(
                    billId = billId,
                    afterCheckoutDestination = SaleRoute.AfterCheckoutDestination.DISTRIBUTION
                ),
            )
        } else {
            effects.value {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    "Failed to create bill for document ID: ${document.id}."
                )
            }
        }
    }

    /**
     * Launches in viewModelScope so that non-suspending callers, such as onAction and the delete
     * and release coroutines, can pop the screen.
     */
    fun navigateUp() {
        viewModelScope.launch {
            router.emitEnd()
        }
    }

    /** Each screen action: the menu and dialogs open and close here, their confirmations run. */
    fun onAction(action: DocumentAction) {
        when (action) {
            DocumentAction.NavigateUp -> navigateUp()
            // Runs without raising isLoading; InitDocumentPaymentCoroutine picks the destination
            // from the document type.
            DocumentAction.ProcessDocument -> viewModelScope.launch { InitDocumentPaymentCoroutine() }
            DocumentAction.ShowMoreMenu -> showMoreMenu.value = true
            DocumentAction.HideMoreMenu -> showMoreMenu.value = false
            // Only opens the confirmation dialog; the deletion itself waits for
            // DeleteDialogAction.Confirm.
            DocumentAction.DeleteDocument -> showDeleteDocumentDialog.value = true
            DocumentAction.ReleaseDocument -> showReleaseDocumentDialog.value = true
            DocumentAction.ClearError -> errorMessage.value = null
            DocumentAction.DeleteDialogAction.Dismiss -> showDeleteDocumentDialog.value = false
            // The dialog closes before the coroutine starts, so isLoading, not the dialog, covers
            // the running delete.
            DocumentAction.DeleteDialogAction.Confirm -> {
                showDeleteDocumentDialog.value = false
                viewModelScope.launch { HandleDocumentDeletionDialogCoroutine() }
            }
            DocumentAction.ReleaseDialogAction.Dismiss -> showReleaseDocumentDialog.value = false
            // Same pattern as the delete confirmation: close the dialog, then run the release in
            // the background.
            DocumentAction.ReleaseDialogAction.Confirm -> {
                showReleaseDocumentDialog.value = false
                viewModelScope.launch { HandleDocumentReleaseDialogCoroutine() }
            }
        }
    }
}
