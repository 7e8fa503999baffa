package norvoto

import androidx.lifecycle.viewModelScope
import app.documents.BillingConstants
import app.documents.CreateInvoiceUseCase
import app.documents.SearchExternalDocumentsUseCase
import app.events.EventSink
import app.compose.stateInWhileSubscribed
import logging.LogEvent
import logging.LogEventHandler
import app.payment.error.TryAgainLater
import app.payment.inactivity.InactivityViewModel
import app.variable.ui.NorvoToUiState
import company.data.CompanyRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * Tracks the entered variable symbol and a loading flag, and turns continue and scan results into
 * a document search followed by navigation.
 */
class NorvoToViewModel internal constructor(
    private val navigationManager: EventSink,
    private val searchExternalDocuments: SearchExternalDocumentsUseCase,
    private val companyRepository: CompanyRepositoryImpl,
    private val createInvoice: CreateInvoiceUseCase,
) : InactivityViewModel(navigationManager = navigationManager) {
    // Properties /////////////////////////////////////////////////////////////////////////////////
    private val logger: LogEventHandler by lazy { LogEventHandler(tag = "NorvoToViewModel") }
    /**
     * True only while onContinueButtonClick is fetching the company or searching documents.
     */
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * An empty string closes the draggable; any non-empty text, even whitespace, opens it.
     */
    private val variableSymbolFlow: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * The second lambda parameter receives the isLoading value. The initial state matches an empty
     * symbol with no loading, so the first frame is closed and idle.
     */
    val state: StateFlow<NorvoToUiState> = combine(variableSymbolFlow, isLoading) { variableSymbol, hasContinueEnabled ->
        NorvoToUiState(
            isLoading = hasContinueEnabled,
            isContinueButtonEnabled = variableSymbol.isNotEmpty()
        )
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = NorvoToUiState(
            isLoading = false,
            isContinueButtonEnabled = false
        )
    )

    /**
     * Handles all user interactions from the input section.
     *
     * - Updates the variable symbol state for value changes and clear-value actions.
     * - Delegates a continue-button click to [onContinueButtonClick].
     */
    /**
     * All screen interactions from [NorvoToScreen] are handled here.
     */
    fun onAction(action: NorvoToAction) {
        // Each action runs in its own coroutine, so a continue that is still suspended does not
        // hold back later value changes or clears.
        viewModelScope.launch {
            when (action) {
                NorvoToAction.NavigateBack -> navigationManager.emitObject()
                NorvoToAction.OnContinueButtonClick -> {
                    onContinueButtonClick()
                }

                NorvoToAction.OnQrScanButtonClick -> {
                    navigationManager.emitBlock(
                        PaymentRoute.QrScan(
                            qrScanMode = PaymentRoute.QrScan.QrScanMode.INVOICE_RETURN_VARIABLE_SYMBOL
                        )
                    )
                }

                NorvoToAction.OnClear -> {
                    variableSymbolFlow.value = ""
                }

                is NorvoToAction.OnValueChange -> {
                    variableSymbolFlow.value = action.value
                }

                is NorvoToAction.OnQrScanResult -> {
                    // The scanned value is stored before the search, because onContinueButtonClick
                    // reads the symbol from variableSymbolFlow rather than from a parameter.
                    variableSymbolFlow.value = action.variableSymbol
                    onContinueButtonClick()
                }
            }
        }
    }

    /**
     * Waits for the current company detail, then searches invoices and
     * navigates to checkout or an appropriate error screen.
     *
     * Failure conditions:
     * - Missing company id -> sets [isLoading] to `false`, navigates to [TryAgainLater] and emits a warning event.
     * - No invoice found -> navigates to [PaymentRoute.NorvoTo.Invalid].
     * - Search failure -> navigates to [TryAgainLater].
     */
    private suspend fun onContinueButtonClick() {
        // Set loading to true while the company and documents are fetched
        isLoading.update { true }
        // first() takes one snapshot and suspends until the flow emits; a null detail and a null
        // id both end up here as null.
        val companyId: String? = companyRepository.companyDetailFlow.first()?.id
        if (companyId == null) {
            // Reset loading state since we cannot proceed without a company id
            isLoading.update { false }
            navigationManager.emitBlock(TryAgainLater)
            logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to get current company ID from currentCompanyDetail", null) }
        } else {
            // The symbol is read once here, so edits made while the search is running do not
            // affect this search.
            val externalDocument: SearchExternalDocumentsUseCase.SearchResult =
                searchExternalDocuments.invoke(
                    companyId = companyId,
                    dateFrom = BillingConstants.period,
                    language = variableSymbolFlow.value
                )
            // Reset loading state after search is complete
            isLoading.update { false }
            // If the result is neither Success nor Failure, nothing is navigated, and loading has
            // already been reset.
            if (externalDocument is SearchExternalDocumentsUseCase.SearchResult.Success) {
                // Only the first matching document is used; an empty list leads to the
                // invalid-symbol error.
                val document = externalDocument.documents.firstOrNull()
                if (document != null) {
                    // Use the document number or fall back to the entered value
                    val variableSymbol = document.documentNumber
                        ?: variableSymbolFlow.value
                    // Create the invoice for the found document
                    val billId = createInvoice(
                        isCancellation = false,
                        amount = document.amount,
                        secondaryActor = variableSymbol
                    )
                    // Checkout opens only after createInvoice returns the bill it opens.
                    navigationManager.emitBlock(
                        PaymentRoute.Checkout(
                            billId = billId,
                            quantityControlsEnabled = false,
                        )
                    )
                } else {
                    navigationManager.emitBlock(PaymentRoute.NorvoTo.Invalid)
                }
            } else if (externalDocument is SearchExternalDocumentsUseCase.SearchResult.Failure) {
                navigationManager.emitBlock(TryAgainLater)
            }
        }
    }
}
