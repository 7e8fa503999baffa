/*
 * Backs an invoice entry screen: the amount and reference-number fields, keyboard mode, scan
 * progress and two field error states each live in their own MutableStateFlow, and uiState
 * combines ten flows into one screen state that stays shared while it has subscribers. The route
 * read from SavedStateHandle prefills the fields at construction and fixes whether the invoice is
 * a cancellation. onAction is the single entry point for UI events: key events and direct edits
 * change the fields and clear the matching error, Scan refills the fields from invoiceSource, and
 * Confirm validates both fields before creating a bill and moving to checkout. The secondary
 * display observer is reset in onStart and given the new bill id after creation.
 */
package invoice

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bills.observer.BillStatusClearCoroutine
import app.bills.observer.SecondaryDisplayBillStatusObserver
import app.documents.CreateInvoiceUseCase
import app.documents.IsExternalDocumentsSearchEnabledUseCase
import reason.ui.ReasonIcons

import app.keyboard.KeyboardAction
import app.datepicker.decimalSeparator
import app.navigation2.mapToAfterCheckoutDestination
import app.navigation2.NavigatorForwarder
import app.feedback.state.ProgressUiState
import app.scan.InvoiceSource
import app.scan.InvoiceSource.LoadState
import app.pelnevel.deposit.CurrencyProvider as InvoiceUiStateProvider
import app.flow.combine as combine10Flows
import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import app.compose.insertCharIfAbsent
import app.keyboard.ClearAction
import app.keyboard.DecimalSeparatorAction
import app.keyboard.DeleteAction
import app.keyboard.EnterAction
import app.keyboard.HyphenAction
import app.compose.deleteBeforeCursor
import app.compose.insertText
import app.compose.stateInWhileSubscribed
import app.util.commaToDot
import app.textfield.UiState as FieldState
import app.textfield.UiState.ErrorState
import app.textfield.UiState.LoadingState
import androidx.navigation.toRoute
import kotlin.math.withSign
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class InvoiceScreenViewModel(
    savedStateHandle: SavedStateHandle,
    stateProvider: InvoiceUiStateProvider,
    private val navigator: NavigatorForwarder,
    private val invoiceSource: InvoiceSource,
    private val createInvoice: CreateInvoiceUseCase,
    private val secondaryDisplayBillStatusObserver: SecondaryDisplayBillStatusObserver,
    private val isExternalDocumentsSearchEnabled: IsExternalDocumentsSearchEnabledUseCase,
) : ViewModel(), DefaultLifecycleObserver {

    private val formState = MutableStateFlow(ProgressUiState())
    private val loadState = MutableStateFlow<LoadState>(LoadState.Idle)
    private val keyboardMode = MutableStateFlow(AmountInputType.NUMERIC)
    private val amountInput = MutableStateFlow(AutomaticPrintingDelayState())
    private val numberInput = MutableStateFlow(AutomaticPrintingDelayState())
    /**
     * Holds the amount field's error; confirmInvoice sets it, and amount edits set it back to
     * LoadingState.
     */
    private val uiEvent = MutableStateFlow<FieldState>(LoadingState)
    /**
     * Holds the reference-number field's error; LoadingState here means no error is shown.
     */
    private val errorEvent = MutableStateFlow<FieldState>(LoadingState)
    /**
     * Starts as false and is overwritten once the coroutine launched in init finishes.
     */
    private val isLoading = MutableStateFlow(false)
    internal val route: EvvoVioRoute.Invoice = savedStateHandle.toRoute<EvvoVioRoute.Invoice>(
        EvvoVioRoute.Invoice.typeMap
    )
    /**
     * Fixed for the ViewModel's lifetime; it decides both the flag and the sign passed to
     * createInvoice.
     */
    internal val isNegative: Boolean = route.isCancellation

    /**
     * Ten flows feed the transform, so a change in any one of them rebuilds the screen state;
     * until the first emission, InvoiceScreenUiState() is the value.
     */
    val uiState = combine10Flows(
        formState,
        numberInput,
        amountInput,
        uiEvent,
        errorEvent,
        InvoiceFlowMapper(errorEvent),
        stateProvider.currencyFlow(),
        keyboardMode,
        loadState,
        isLoading,
        InvoiceStateFunction(this)::invoke
    ).stateInWhileSubscribed(viewModelScope, InvoiceScreenUiState())

    init {

        route.reference?.let {
            setNumberInput(it.textContent())
        }
        route.amount?.let {
            // The amount is shown with a comma as the decimal separator, e.g. 12.5 becomes "12,5";
            // confirmInvoice turns it back with commaToDot.
            setAmountInput(it.toString().replace(".", ",").textContent())
        }

        viewModelScope.launch {
            isLoading.value = isExternalDocumentsSearchEnabled()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Restart observing the bill status on the observer's own scope
        secondaryDisplayBillStatusObserver.currentBillId = null
        // Cancelling the previous job before launching a new one keeps a job from an earlier start
        // from running next to the new one.
        secondaryDisplayBillStatusObserver.updateJob?.cancel()
        secondaryDisplayBillStatusObserver.updateJob = secondaryDisplayBillStatusObserver.scope.launch {
            BillStatusClearCoroutine(secondaryDisplayBillStatusObserver)()
        }
    }

    /**
     * The amount is checked first, so when both fields are invalid only the amount error is shown.
     * Example: "12,50" becomes "12.50" and parses to 12.5; "abc" parses to null and sets the
     * cancel icon error.
     */
    private fun confirmInvoice() {
        val amount = amountInput.value.text.commaToDot().toDoubleOrNull()
        val referenceNumber = numberInput.value

        if (amount == null) {
            uiEvent.value = ErrorState(ReasonIcons.cancelIcon)
            return
        }

        // A reference of only spaces counts as missing and sets the info icon error on the
        // reference field.
        if (referenceNumber.text.isBlank()) {
            errorEvent.value = ErrorState(ReasonIcons.infoIcon)
            return
        }

        viewModelScope.launch {
            val bill = createInvoice(
                isNegative,
                // Cancellations are created with a negative amount
                amount.run { if (isNegative) withSign(-1) else this },
                route.allowedPaymentTypes,
                referenceNumber.text,
                route.pairingId,
            )

            // The secondary display is pointed at the new bill before navigation, and the
            // afterCheckoutDestination falls back to INVOICE when the route gives none.
            secondaryDisplayBillStatusObserver.updateCurrentBillId(bill.value)

            navigator.emitBlock(
                SaleRoute.Checkout(
                    bill,
                    mapToAfterCheckoutDestination(
                        destination = route.afterCheckoutDestination
                            ?: EvvoVioRoute.AfterInvoiceDestination.INVOICE
                    )
                ),
                null,
            )
        }
    }

    fun onAction(
        action: InvoiceScreenAction,
    ) {
        when (action) {
            InvoiceScreenAction.Confirm -> {
                confirmInvoice()
            }

            InvoiceScreenAction.SearchDocument -> {
                viewModelScope.launch {
                    navigator.emitBlock(
                        DocumentsRoute.Overview(
                            initialPage = DocumentListPagerPage.EXTERNAL,
                            afterCheckoutDestination = DocumentsRoute.AfterCheckoutDestination.INVOICE
                        ),
                        null,
                    )
                }
            }

            // Both fields are emptied before scanning, so values from an earlier entry don't show
            // while the scan runs; each Scan launches a new collection of the scan flow.
            InvoiceScreenAction.Scan -> viewModelScope.launch {
                amountInput.value = AutomaticPrintingDelayState()
                numberInput.value = AutomaticPrintingDelayState()
                invoiceSource.scan()
                    .collect {
                        loadState.value = it

                        // Only a Loaded state overwrites the fields; a missing amount leaves the
                        // amount field empty, and the reference is always replaced by the scanned
                        // number.
                        if (it is LoadState.Loaded) {
                            amountInput.value = it.data.amount?.toString()
                                ?.replace(".", ",")
                                ?.textContent() ?: AutomaticPrintingDelayState()

                            numberInput.value = it.data.number.textContent()
                        }
                    }
            }

            InvoiceScreenAction.ToggleKeyboardType -> {
                keyboardMode.value =
                    if (keyboardMode.value == AmountInputType.ALPHA_NUMERIC) AmountInputType.NUMERIC
                    else AmountInputType.ALPHA_NUMERIC
            }

            is InvoiceScreenAction.AmountKeyEvent -> {
                when (action.event) {
                    is KeyboardAction.NumberAction ->
                        amountInput.update {
                            // The digit is repeated quantity times, e.g. value 0 with quantity 2
                            // inserts "00" at the cursor.
                            it.insertText(action.event.value.toString().repeat(action.event.quantity))
                        }

                    DeleteAction -> amountInput.update { it.deleteBeforeCursor() }
                    // The amount accepts at most one decimal separator, unlike the reference
                    // field, which inserts one on every press.
                    DecimalSeparatorAction ->
                        amountInput.update { it.insertCharIfAbsent(decimalSeparator) }

                    ClearAction -> amountInput.update { "".textContent() }
                    // Enter runs the same validation as the Confirm action, using the current
                    // field contents.
                    EnterAction -> confirmInvoice()

                    else -> {}
                }
                // Any amount key but Enter replaces an amount error from confirmInvoice with
                // LoadingState, even if the key changed nothing.
                if (action.event != EnterAction) uiEvent.value = LoadingState
            }

            InvoiceScreenAction.ResetProgress -> {
                formState.value = ProgressUiState()
            }

            InvoiceScreenAction.RetryConfirm -> {
                // A retry validates both fields again from the start instead of reusing the
                // earlier result.
                onAction(InvoiceScreenAction.Confirm)
            }

            is InvoiceScreenAction.ReferenceNumberKeyEvent -> {
                when (action.event) {
                    is KeyboardAction.NumberAction ->
                        numberInput.update {
                            it.insertText(action.event.value.toString().repeat(action.event.quantity))
                        }

                    DeleteAction -> numberInput.update { it.deleteBeforeCursor() }
                    DecimalSeparatorAction ->
                        numberInput.update { it.insertText(decimalSeparator.toString()) }

                    HyphenAction -> numberInput.update { it.insertText("-") }

                    ClearAction -> numberInput.update { "".textContent() }

                    else -> {}
                }
                // Every reference key event clears the reference error, whether or not the field
                // changed.
                errorEvent.value = LoadingState
            }

            is InvoiceScreenAction.UpdateReferenceNumber -> {
                setNumberInput(action.textFieldValue)
            }

            is InvoiceScreenAction.UpdateAmount -> {
                amountInput.update { action.textFieldValue }
                uiEvent.value = LoadingState
            }

            InvoiceScreenAction.NavigateUp -> viewModelScope.launch {
                navigator.emitEnd()
            }

            // Only the reference error is cleared; both fields keep their text.
            Cancel -> {
                errorEvent.value = LoadingState
            }

            is ConfirmWithReference -> {
                // The given reference replaces the field, and Confirm then runs with the amount
                // already entered.
                setNumberInput(AutomaticPrintingDelayState(action.referenceNumber))
                onAction(InvoiceScreenAction.Confirm)
            }
        }
    }

    /**
     * Every path that sets the reference wholesale (init, UpdateReferenceNumber,
     * ConfirmWithReference) goes through here, so each of them also clears the reference error.
     */
    private fun setNumberInput(amountInput: AutomaticPrintingDelayState) {
        this.numberInput.update { amountInput }
        errorEvent.value = LoadingState
    }

    /**
     * The parameter shadows the field of the same name, so the field must be reached through this.
     */
    private fun setAmountInput(amountInput: AutomaticPrintingDelayState) {
        this.amountInput.update { amountInput }
        uiEvent.value = LoadingState
    }
}
