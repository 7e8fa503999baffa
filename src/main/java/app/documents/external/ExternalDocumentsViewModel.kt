/*
 * Holds the state for searching and browsing external documents. Keyboard and text events edit the
 * company-id and reference fields, and a submit turns those fields into form data. Search results,
 * the loading flag, errors and info messages each live in their own state flow, and seven of these
 * flows are merged into one screen state through ScreenStateCombiner. A separate flow turns the
 * selected document into a detail state. Clicking a list item records the selection before
 * emitting a navigation block, and processing needs that selection, so a document must be clicked
 * before it can be processed.
 */
package app.documents.external

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.common.presentation.toUiError
import app.common.presentation.orDefault
import app.compose.insertText
import app.compose.deleteBeforeCursor
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.documentlist.SaleState
import app.documents.BillingConstants
import app.documents.SearchExternalDocumentsUseCase
import galmerio.GalmeRioUiState
import app.documents.ui2.ExternalDocumentListScreenUiState
import app.document.ExternalDocument
import app.flow.TimeUtils.formatDate
import app.keyboard.DeleteAction as Backspace
import app.keyboard.ClearAction as Clear
import app.keyboard.EnterAction as Confirm
import app.keyboard.DecimalSeparatorAction as DecimalPoint
import app.keyboard.KeyboardAction
import app.keyboard.CancelAction
import app.keyboard.HyphenAction
import app.keyboard.MultiplyAction
import app.keyboard.PayAction
import app.keyboard.EnterAction as Submit
import app.keyboard.CharacterAction
import app.events.EventSink
import app.navigation2.EvvoVioNavigation
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.common.ActionVariant
import ui.resources.StringResource

class ExternalDocumentsViewModel(
    private val repository: SearchExternalDocumentsUseCase,
    private val checkoutInteractor: EventSink,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once from saved state: initialPage picks the starting tab, and afterCheckoutDestination
     * later picks where the invoice flow returns to.
     */
    private val route = savedStateHandle.toRoute<DocumentsRoute.Overview>()

    /**
     * Set when a search succeeds but returns no documents; InfoMessageResult clears it again.
     */
    private val emptyState = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource(resId = ui.resources.R.string.api_test_no_results),
    )
    /**
     * Set when a submit happens while the company-id field is empty.
     */
    private val errorState = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource(resId = ui.resources.R.string.loading_failed),
    )

    /**
     * Replaced by every successful search, including with an empty list; a failed search leaves
     * the previous list in place.
     */
    private val documents = MutableStateFlow<List<ExternalDocument>>(emptyList())
    private val isLoading = MutableStateFlow(false)
    private val loadError = MutableStateFlow<ErrorMessage?>(null)
    private val contentState = MutableStateFlow<InfoMessageUiState?>(null)
    /**
     * Starts true only when the route opened on the EXTERNAL page; the two page events toggle it
     * afterwards.
     */
    internal val isExternalPage =
        MutableStateFlow(route.initialPage == DocumentListPagerPage.EXTERNAL)
    private val companyId = MutableStateFlow(TextFieldValue())
    private val reference = MutableStateFlow(TextFieldValue())
    /**
     * Set only by OnDocumentClicked, and read by both processing and the detail flow below.
     */
    private val selectedDocument = MutableStateFlow<ExternalDocument?>(null)

    /**
     * Null while nothing is selected. Only INVOICE_PAYMENT gets its own sale state; every other
     * type becomes UnknownSaleState. A missing number, company name, due date or company id
     * becomes an empty string.
     */
    val selectedDocumentFlow = selectedDocument.map { document ->
        document?.let {
            GalmeRioUiState(
                documentType = when (it.documentType) {
                    app.document.DocumentType.INVOICE_PAYMENT -> SaleState.InvoicePayment
                    else -> SaleState.UnknownSaleState
                },
                documentNumber = it.documentNumber.orEmpty(),
                dateFormatted = it.date.formatDate(),
                companyName = it.companyName2.orEmpty(),
                priceFormatted = MonetaryFormatter.formatMonetary(it.amount),
                dueDateFormatted = it.dueDate?.formatDate().orEmpty(),
                companyId = it.companyId.orEmpty(),
            )
        }
    }.stateInWhileSubscribed(viewModelScope, null)

    /**
     * With more than five flows, combine passes an untyped array, so values are cast by position.
     * The flow order here, the cast order and the combiner's parameter order must all stay the
     * same, or the casts fail.
     */
    @Suppress("UNCHECKED_CAST")
    val screenState = combine(
        documents,
        isLoading,
        loadError,
        contentState,
        isExternalPage,
        companyId,
        reference,
    ) { values ->
        ScreenStateCombiner.combine(
            values[0] as List<ExternalDocument>,
            values[1] as Boolean,
            values[2] as ErrorMessage?,
            values[3] as InfoMessageUiState?,
            values[4] as Boolean,
            values[5] as TextFieldValue,
            values[6] as TextFieldValue,
        )
    }.stateInWhileSubscribed(viewModelScope, ExternalDocumentListScreenUiState())

    /**
     * The navigation branches launch in viewModelScope because the emit calls are suspending.
     */
    fun onAction(action: ExternalDocumentsEvent) {
        when(action) {
            is ExternalDocumentsEvent.OnNavigateUp -> viewModelScope.launch { checkoutInteractor.emitEnd() }
            is ExternalDocumentsEvent.OnOpenExternalDocuments -> isExternalPage.value = true
            is ExternalDocumentsEvent.OnOpenCreatedDocuments -> {
                isExternalPage.value = false
                // Leaving the external page resets both input fields, so they start empty when the
                // page is opened again.
                clearInputs()
            }
            is ExternalDocumentsEvent.OnDocumentClicked -> {
                // The id is looked up only in the currently loaded list. An id not in that list
                // throws IllegalStateException before any navigation is emitted.
                selectedDocument.value = documents.value.firstOrNull { it.id == action.externalDocumentId }
                    ?: error("No document was found.")
                viewModelScope.launch { checkoutInteractor.emitBlock(DocumentsRoute.ExternalDocument) }
            }
            is ExternalDocumentsEvent.OnProcessDocumentClicked -> {
                // OnDocumentClicked must have run first; otherwise this throws instead of
                // navigating.
                val document = selectedDocument.value ?: error("Selected document is null.")
                viewModelScope.launch {
                    // For example, a route with INVOICE returns to
                    // AfterInvoiceDestination.INVOICE, and any other value returns to
                    // DOCUMENTS_EXTERNAL.
                    val destination = if (route.afterCheckoutDestination == DocumentsRoute.AfterCheckoutDestination.INVOICE) {
                        EvvoVioRoute.AfterInvoiceDestination.INVOICE
                    } else {
                        EvvoVioRoute.AfterInvoiceDestination.DOCUMENTS_EXTERNAL
                    }
                    checkoutInteractor.emitBlock(
                        EvvoVioRoute.Invoice(
                            afterCheckoutDestination = destination,
                            isCancellation = false,
                            reference = document.reference,
                            amount = document.amount,
                            allowedPaymentTypes = document.allowedPaymentTypes
                        ),
                        EvvoVioNavigation
                    )
                }
            }
            is OnCompanyIdKeyboardEvent -> updateInput(action.event, companyId)
            is OnReferenceKeyboardEvent -> updateInput(action.event, reference)
            is UpdateCompanyId -> companyId.value = action.value
            is UpdateReference -> reference.value = action.value
            // A retry reruns the submit branch with the current field values, so the same
            // empty-company-id check applies.
            RetryDownload -> updateInput(Submit, reference)
            is ExternalDocumentsEvent.DismissErrorDialog -> loadError.value = null
            is ExternalDocumentsEvent.InfoMessageResult -> contentState.value = null
        }
    }

    /**
     * Searches by company id, the fixed billing period and the reference, and raises isLoading for
     * the length of the call.
     */
    internal suspend fun loadDocument(item: ExternalDocumentsFormData) {
        isLoading.value = true

        when(val result = repository(item.companyId, BillingConstants.period, item.reference)) {
            is SearchExternalDocumentsUseCase.SearchResult.Success -> {
                // An empty result shows the empty-state message and also clears the list, so old
                // results are not left on screen.
                if (result.documents.isEmpty()) contentState.value = emptyState
                documents.value = result.documents
            }
            is SearchExternalDocumentsUseCase.SearchResult.Failure -> {
                // The failure type is mapped to a UI error, and a null type falls back to
                // orDefault; DismissErrorDialog clears it.
                loadError.value = result.type?.let { it.toUiError() }.orDefault()
            }
        }

        isLoading.value = false
    }

    fun clearInputs() {
        companyId.value = TextFieldValue("")
        reference.value = TextFieldValue("")
    }

    /**
     * Applies one keyboard action to the given field. Flow update does the read-modify-write as
     * one step.
     */
    fun updateInput(event: KeyboardAction, flow: MutableStateFlow<TextFieldValue>) {
        when(event) {
            is KeyboardAction.NumberAction -> flow.update {
                it.insertText(event.value.toString())
            }
            Backspace -> flow.update { it.deleteBeforeCursor() }
            Clear -> flow.update { TextFieldValue("") }
            Submit -> {
                // The company id is required, but the reference is optional. For example, "123"
                // and "" give form data ("123", null), while an empty company id sets errorState
                // and launches nothing.
                val parsedProduct = companyId.value.text.takeIf(String::isNotEmpty)?.let {
                    ExternalDocumentsFormData(
                        companyId = it,
                        reference = reference.value.text.takeIf(String::isNotEmpty)
                    )
                } ?: run {
                    contentState.value = errorState
                    null
                }
                parsedProduct?.let { product ->
                    viewModelScope.launch { confirm(product) }
                }
            }
            // These keys have no effect on either field.
            DecimalPoint,
            HyphenAction,
            MultiplyAction,
            CancelAction,
            PayAction,
            Confirm,
                -> Unit
            is CharacterAction -> {}
        }
    }
}
