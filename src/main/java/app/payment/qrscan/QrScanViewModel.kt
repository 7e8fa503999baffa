/*
 * Handles a scanned or typed QR input in a payment flow, choosing its path by the mode read from
 * the navigation route. onInputConfirm logs the input and launches validateIban. In the invoice
 * modes, the input is parsed and then either passed to saveSymbolEffect or checked for an amount.
 * If the remote setting asks for it, the IBAN must also match an active company account before an
 * invoice is created and checkout opens. Document mode fetches a document by the raw input while
 * isLoading is true, then routes to failure, already-paid or checkout. As a lifecycle observer it
 * runs a 30-second timer from onStart that ends the flow unless onStop or onDestroy cancels it
 * first.
 */
package app.payment.qrscan

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.codec.RawDataParser
import app.documents.CreateBillFromDocumentUseCase
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult
import app.documents.CreateInvoiceUseCase
import app.documents.GetDocumentUseCase
import app.events.EventSink
import app.flow.successOrNull
import app.settings4.SettingsStore
import company.data.CompanyRepositoryImpl
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.mode.payment.PaymentRoute
import sk.aldatra.kit.mode.payment.PaymentRoute.QrScan.QrScanMode

class QrScanViewModel(
    navigationManager: EventSink,
    ibanValidator: CreateInvoiceUseCase,
    rawDataParser: RawDataParser,
    remoteSettingsRepository: SettingsStore,
    companyRepository: CompanyRepositoryImpl,
    getDocument: GetDocumentUseCase,
    paymentDocumentChecker: CreateBillFromDocumentUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), DefaultLifecycleObserver {

    internal val navigationManager = navigationManager
    internal val ibanValidator = ibanValidator
    private val qrCodeParser = rawDataParser
    private val remoteSettingsRepository = remoteSettingsRepository
    private val companyRepository = companyRepository
    internal val getDocument = getDocument
    internal val paymentDocumentChecker = paymentDocumentChecker
    /**
     * Read once at construction, so an instance serves exactly one mode for its whole life.
     */
    private val qrScanMode = savedStateHandle.toRoute<PaymentRoute.QrScan>().qrScanMode
    /**
     * Created on first use; each call passes a lambda that builds the event.
     */
    internal val errorEventSink: (() -> LogEvent) -> Unit by lazy { LogEventHandler("QrScanViewModel") }

    internal val timeout = 30.seconds
    /**
     * Holds the pending timeout; it is replaced on each onStart, so at most one countdown runs.
     */
    private var validationJob: Job? = null

    internal val mutableIsLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableIsLoading

    /**
     * Each start restarts the full countdown. A screen left after 20 s and resumed gets a fresh 30
     * s, and only an uninterrupted 30 s reaches emitEnd.
     */
    override fun onStart(owner: LifecycleOwner) {
        validationJob?.cancel()
        validationJob = viewModelScope.launch {
            delay(timeout)
            navigationManager.emitEnd()
        }
    }

    /**
     * The countdown is cancelled, not paused; only the next onStart launches a new one.
     */
    override fun onStop(owner: LifecycleOwner) {
        validationJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        validationJob?.cancel()
    }

    /**
     * All navigation from here is launched on viewModelScope, so this returns before the route
     * changes.
     */
    private suspend fun validateIban(input: String) {
        val params = qrCodeParser.parseRawString(input)
        when (qrScanMode) {
            QrScanMode.INVOICE_RETURN_VARIABLE_SYMBOL, QrScanMode.INVOICE_VALIDATE_AND_OPEN_CHECKOUT -> {
                // An input that fails to parse logs and ends the flow the same way in both invoice
                // modes.
                if (params == null) {
                    errorEventSink { LogEvent.ThrowableEvent.ErrorThrowableEvent("Invalid QR input: $input", null) }
                    onInvalidQrData()
                    return
                }
                // This mode hands the reference number back as soon as the input parses, without
                // reading the amount or checking the IBAN.
                if (qrScanMode == QrScanMode.INVOICE_RETURN_VARIABLE_SYMBOL) {
                    viewModelScope.launch {
                        saveSymbolEffect(params)
                    }
                    return
                }
                val amount = params.amount
                if (amount == null) {
                    errorEventSink { LogEvent.ThrowableEvent.ErrorThrowableEvent("Amount missing in QR input: $input", null) }
                    onMissingAmount()
                    return
                }
                // first() takes the setting's current value, suspending until the flow emits one.
                val isIbanValidationEnabled = remoteSettingsRepository.observeSyncStatus().first()
                if (!isIbanValidationEnabled) {
                    errorEventSink { LogEvent.MessageEvent.InfoMessageEvent("Iban validation disabled, QR data: $params") }
                    openCheckout(amount, params.referenceNumber)
                    return
                }
                // Whether or not the check is enabled, checkout gets the same amount and reference
                // number; only the IBAN match is skipped.
                if (isIbanValid(params.iban)) {
                    errorEventSink { LogEvent.MessageEvent.InfoMessageEvent("Iban ${params.iban} verified, amount $amount") }
                    openCheckout(amount, params.referenceNumber)
                } else {
                    onIbanValidationFailed()
                }
            }

            QrScanMode.DOCUMENT_PAY_GET_DATA_AND_OPEN_CHECKOUT -> {
                viewModelScope.launch {
                    // The flag covers only the document fetch. It is cleared before branching, so
                    // bill creation below runs without it.
                    mutableIsLoading.value = true
                    // Any result other than Success gives a null document and the failure route.
                    val document = (getDocument(input) as? GetDocumentUseCase.GetDocumentResult.Success)?.document
                    mutableIsLoading.value = false
                    // A null document shows the failure route, and a paid one shows the
                    // already-paid screen. Otherwise the document is handed to
                    // paymentDocumentChecker, and its bill opens the checkout.
                    when {
                        document == null -> onGetDocumentFailed()
                        document.hasPairedDocuments -> navigateToBillAlreadyPaid()
                        else -> (paymentDocumentChecker(document) as? CreateBillResult.Success)
                            ?.let { navigationManager.emitBlock(PaymentRoute.Checkout(it.billId, false, false), null) } ?: somethingWentWrongEffect()
                    }
                }
            }
        }
    }

    private fun onInvalidQrData() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }

    private fun onMissingAmount() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }

    /**
     * The reference number from the QR data is passed as secondaryActor; checkout opens only after
     * the bill id returns.
     */
    private fun openCheckout(amount: Double, variableSymbol: String) {
        viewModelScope.launch {
            // Checkout needs the billId, so the invoice is created first.
            val billId = ibanValidator(amount = amount, secondaryActor = variableSymbol)
            navigationManager.emitBlock(PaymentRoute.Checkout(billId, false, false), null)
        }
    }

    /**
     * Logs the raw text before any parsing, so inputs that later fail are also recorded.
     */
    fun onInputConfirm(input: String) {
        errorEventSink { LogEvent.MessageEvent.InfoMessageEvent("QR input: $input") }
        viewModelScope.launch {
            validateIban(input)
        }
    }

    fun onBackClick() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }

    private fun navigateToBillAlreadyPaid() {
        viewModelScope.launch {
            navigationManager.emitBlock(PaymentRoute.BillAlreadyPaid, null)
        }
    }

    fun onGetDocumentFailed() {
        viewModelScope.launch {
            navigationManager.emitBlock(PaymentRoute.QrScan.GetDocumentFailed, null)
        }
    }

    fun onIbanValidationFailed() {
        viewModelScope.launch {
            navigationManager.emitBlock(PaymentRoute.QrScan.IbanValidationFailed, null)
        }
    }

    /**
     * Spaces are removed on both sides before comparing, so a scanned "SK12 3456" matches a stored
     * "SK123456". Only accounts marked active count.
     */
    private suspend fun isIbanValid(iban: String?): Boolean {
        val validIbans = companyRepository.observeBankAccounts().successOrNull()
            ?.filter { it.active }
            ?.map { it.iban }
            ?.map { it.replace(" ", "") }
        // When the account list can't be read, the check fails with a log, and the caller then
        // shows the same screen as for a non-matching IBAN.
        if (validIbans == null) {
            errorEventSink { LogEvent.ThrowableEvent.ErrorThrowableEvent("Error while trying to retrieve valid ibans", null) }
            return false
        }
        val inputIban = iban?.replace(" ", "")
        if (inputIban !in validIbans) {
            errorEventSink {
                LogEvent.ThrowableEvent.ErrorThrowableEvent("Iban $iban verification failed - not found among valid ibans $validIbans", null)
            }
            return false
        }
        return true
    }
}
