/*
 * Runs the deposit screen through one onAction entry point. Five private MutableStateFlows hold
 * the progress error, the error dialog, the amount text, the operation result and the reference
 * number. They are combined with the balance, account id, reasons, currency and printing flows of
 * the collaborators into screenState through StateCombiner, starting from DepositScreenUiState().
 * Keyboard events edit the amount or reference TextFieldValue. InputConfirm parses the amount and
 * hands a LoadDepositUseCaseStrategy to loadDeposits, whose stateAndResult writes the outcome back
 * into the same flows. Reason events go to flowRouter through onEvent.
 */
package deposit.presentation

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.deleteBeforeCursor
import app.compose.insertCharIfAbsent
import app.compose.insertText
import app.compose.stateInWhileSubscribed
import app.evvovio.FinancialOperationNativeProtocolUseCase
import app.feedback.state.ProgressUiState
import app.datepicker.decimalSeparator
import app.flow.combine
import invoice.textContent
import app.keyboard.DeleteAction as BackspaceAction
import app.keyboard.CharacterAction
import app.keyboard.ClearAction
import app.keyboard.DecimalSeparatorAction as DecimalAction
import app.keyboard.EnterAction
import app.keyboard.KeyboardAction
import app.keyboard.HyphenAction as MinusAction
import app.keyboard.MultiplyAction as SignAction
import app.keyboard.CancelAction as SpaceAction
import app.keyboard.PayAction as ZeroAction
import app.evvovio.OperationDirection
import app.pelnevel.deposit.CurrencyProvider as StateEmitter
import app.text.NumberParser
import app.text.appendValue
import app.textfield.UiState
import app.util.commaToDot
import cashpayment.RepositoryHolder
import closure.usecase.GetCurrentClosureIdUseCase
import domain.overviewmenu.ScanEanCodeUseCase
import garverex.delegate.BalanceVmDelegate
import garverex.delegate.PrintDocumentCopyVmDelegate
import garverex.delegate.ReasonsVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogEventHandler
import reason.ui.ReasonEvent
import reason.ui.ReasonIcons
import ui.error.ErrorMessage
import app.settings4.SettingsStore
import app.events.EventSink

/**
 * Class that handles the interactions of the deposit screen
 */
class DepositScreenVmDelegateImpl(
    opStore: SettingsStore,
    stateEmitter: StateEmitter,
    private val depositRepository: EventSink,
    private val router: RepositoryHolder,
    private val analytics: FinancialOperationNativeProtocolUseCase,
    private val messageProvider: ScanEanCodeUseCase,
    private val scope: GetCurrentClosureIdUseCase,
    private val loadDepositsUseCase: BalanceVmDelegate,
    private val depositNavigator: PrintDocumentCopyVmDelegate,
    private val flowRouter: ReasonsVmDelegateImpl,
    private val vmScope: CoroutineScope,
) {
    /**
     * Created on first use, which is a deposit confirmation or a reference scan, the two paths
     * below that pass the logger on.
     */
    private val logger by lazy { LogEventHandler("DepositScreenVmDelegate") }

    /**
     * The observable state of the error when performing the deposit operation
     */
    private val errorState = MutableStateFlow(ProgressUiState())

    /**
     * The observable state of the error dialog
     */
    private val errorDialogState = MutableStateFlow<ErrorMessage?>(null)

    /**
     * The observable state of the deposit amount
     */
    private val formState = MutableStateFlow(TextFieldValue())

    /**
     * The observable state of the deposit result
     */
    private val resultState = MutableStateFlow<UiState>(UiState.LoadingState)

    /**
     * The observable state of the deposit reference number
     */
    private val inputState = MutableStateFlow(TextFieldValue())

    /**
     * Handles the changes of all the observable values needed to transform them
     * into the final ui state returned as a StateFlow
     */
    val screenState = combine(
        errorState,
        errorDialogState,
        loadDepositsUseCase.formattedBalance,
        formState,
        resultState,
        inputState,
        opStore.observeAccountId(),
        flowRouter.store.reasonsFlow,
        stateEmitter.currencyFlow(),
        depositNavigator.printing,
        ::StateCombiner,
    ).stateInWhileSubscribed(
        vmScope,
        DepositScreenUiState(),
    )

    /**
     * Runs after the property initializers above, so screenState already exists. The operation
     * direction is set to DEPOSIT before any InputConfirm can read the selected reason. The
     * balance refresh is launched in vmScope, so the constructor returns before the refresh
     * finishes.
     */
    init {
        // Initialize the flow router with the deposit operation
        flowRouter.setType(OperationDirection.DEPOSIT)
        // Refresh the balance
        vmScope.launch { loadDepositsUseCase.refreshBalance() }
    }

    /**
     * Performs the provided action
     */
    fun onAction(action: DepositScreenAction) {
        // Each branch only writes the private flows or calls a collaborator, and the screen sees
        // every change through screenState.
        when (action) {
            is DepositScreenAction.InputConfirm -> {
                // Takes one snapshot of the amount, so keys pressed after this point do not change
                // the value that is parsed and sent.
                val amountToConfirm = formState.value
                // Facilitate parsing for floating or decimal numbers
                val onlyAmount = NumberParser.parseDoubleOrNull(amountToConfirm.text.commaToDot())
                // Example: "12,5" becomes "12.5" through commaToDot before parsing. An empty text
                // takes the error branch by its own check, whatever the parser returns.
                when {
                    // Case where format is not correct or amount is "null"
                    amountToConfirm.text.isEmpty() || onlyAmount == null -> {
                        // The error result carries ReasonIcons.cancelIcon as its errorMessage. No
                        // coroutine starts, and the next amount key resets resultState to
                        // LoadingState.
                        resultState.value = UiState.ErrorState(errorMessage = ReasonIcons.cancelIcon)
                    }
                    // Perform the deposit operation
                    else -> {
                        // The deposit runs in vmScope, so onAction returns at once and the outcome
                        // reaches the screen only through the flows.
                        vmScope.launch {
                            // The parsed amount was captured at tap time, but the reference text
                            // and the selected reason text are read when this coroutine body runs.
                            val strategy =
                                LoadDepositUseCaseStrategy(
                                    parsedAmount = onlyAmount,
                                    scope = scope,
                                    analytics = analytics,
                                    requestSender = router,
                                    referenceNumber = inputState.value.text,
                                    reason = flowRouter.getSelectedReasonText(),
                                )
                            // stateAndResult receives the amount flow, the result flow and the
                            // error dialog flow to update, plus navigateUp as a function
                            // reference. onSuccess is an empty lambda here.
                            loadDepositsUseCase.loadDeposits(strategy)
                                .stateAndResult(
                                    logger = logger,
                                    navInputState = formState,
                                    progressState = resultState,
                                    errorState = errorDialogState,
                                    onSuccess = {},
                                    navigateUp = depositRepository::navigateUp,
                                    pendingOperation = formState,
                                )
                        }
                    }
                }
            }
            is DepositScreenAction.OtherAction -> Unit
            is DepositScreenAction.UpdateReferenceNumber -> {
                // Replaces the whole TextFieldValue coming from the text field, selection
                // included.
                inputState.value = action.value
            }
            is DepositScreenAction.ScanReferenceNumber -> {
                // The scan use case is built with the router and the error dialog flow, and its
                // execute writes into the reference, result and error dialog flows.
                vmScope.launch {
                    messageProvider.scanEanCodeUseCaseCoroutine(
                        router,
                        errorDialogState,
                    ).execute(
                        logger,
                        inputState,
                        resultState,
                        errorDialogState,
                    )
                }
            }
            is DepositScreenAction.CancelErrorDialog -> {
                // Restores the default ProgressUiState, the same reset CancelInfoDialog performs.
                errorState.value = ProgressUiState()
            }
            // Retry the confirmation of the amount
            is DepositScreenAction.ConfirmErrorDialog -> {
                // The retry re-reads formState, so an amount edited since the failure is the one
                // sent. InputConfirm never calls onAction, so this recursion is one level deep.
                onAction(DepositScreenAction.InputConfirm)
            }
            is DepositScreenAction.CancelInfoDialog -> {
                errorState.value = ProgressUiState()
            }
            // Request to navigate back
            is DepositScreenAction.NavigateUp -> {
                // Here navigateUp is called in a coroutine, while the deposit path passes it to
                // stateAndResult instead.
                vmScope.launch { depositRepository.navigateUp() }
            }
            // Dismiss the error dialog
            is DepositScreenAction.InfoMessageResult -> {
                // Only the dialog message is cleared, and errorState is left untouched.
                errorDialogState.value = null
            }
            // Manages the amount keyboard click to update the deposit amount on changes
            is DepositScreenAction.AmountKeyboardEvent -> {
                // Keys without an edit below leave the text as it is, but every key, including
                // those, still resets resultState after the when.
                when (action.event) {
                    is DecimalAction -> {
                        // The amount uses insertCharIfAbsent for the separator, whereas the
                        // reference field inserts it with insertText on every press.
                        formState.update { it.insertCharIfAbsent(decimalSeparator) }
                    }
                    is KeyboardAction.NumberAction -> {
                        // The inserted text is built from the event's quantity and its value
                        // turned into a string.
                        formState.update { it.insertText(action.event.quantity.appendValue(action.event.value.toString())) }
                    }
                    is BackspaceAction -> {
                        // Edits relative to the cursor held in the TextFieldValue.
                        formState.update { it.deleteBeforeCursor() }
                    }
                    is ClearAction -> {
                        // Replaces the amount with the value textContent builds from an empty
                        // string.
                        formState.update { "".textContent() }
                    }
                    is SpaceAction -> {
                    }
                    is SignAction -> {
                    }
                    is MinusAction -> {
                    }
                    is CharacterAction -> {
                    }
                    is ZeroAction -> {
                    }
                    is EnterAction -> {
                    }
                }
                // Reset the operation result on every keyboard event
                resultState.value = UiState.LoadingState
            }
            // Manages the reference number keyboard click to update the deposit reference number on changes
            is DepositScreenAction.ReferenceNumberKeyboardEvent -> {
                // Unlike the amount branch, this one accepts the hyphen key and leaves resultState
                // as it is.
                when (action.event) {
                    is DecimalAction -> {
                        // Inserted on each press, so the reference can hold several separators.
                        inputState.update { it.insertText(decimalSeparator.toString()) }
                    }
                    is MinusAction -> {
                        inputState.update { it.insertText("-") }
                    }
                    is KeyboardAction.NumberAction -> {
                        // Digits are built from the event's quantity and value in the same way as
                        // in the amount branch.
                        inputState.update { it.insertText(action.event.quantity.appendValue(action.event.value.toString())) }
                    }
                    is BackspaceAction -> {
                        // Removes the character before the cursor of the reference value.
                        inputState.update { it.deleteBeforeCursor() }
                    }
                    is ClearAction -> {
                        // Clears the reference to the value textContent builds from an empty
                        // string.
                        inputState.update { "".textContent() }
                    }
                    is SignAction -> {
                    }
                    is SpaceAction -> {
                    }
                    is ZeroAction -> {
                    }
                    is EnterAction -> {
                    }
                    is CharacterAction -> {
                    }
                }
            }
            // Stop printing
            is DepositScreenAction.StopPrinting -> {
                // Printing progress reaches the screen through depositNavigator.printing in the
                // combined state.
                depositNavigator.stopPrinting()
            }
            // Print last document copy action
            is DepositScreenAction.PrintLastDocumentCopy -> {
                // A failure message goes into errorState, which both CancelErrorDialog and
                // CancelInfoDialog reset.
                depositNavigator.printLastDocumentCopy { errorMessage ->
                    errorState.value = ProgressUiState(errorMessage = errorMessage)
                }
            }
        }
    }

    /**
     * Handles the received event
     */
    fun onEvent(action: ReasonEvent) {
        // Forwards the event unchanged. The reason chosen here is read later by InputConfirm
        // through getSelectedReasonText.
        flowRouter.handleAction(action)
    }
}
