/*
 * Draws the deposit screen from DepositScreenUiState and sends user intents upward through onEvent
 * and onReasonEvent. Remembered local state tracks whether the amount or reference field has
 * focus, and which amount input type is in use. A key handler uses those focus flags to turn
 * keyboard input into amount or reference-number actions. Dialogs and the Toolbar() composable are
 * drawn over the content whenever their flags or messages in the state are set. Two effects put
 * focus on the amount field on first composition and again when the input type becomes
 * alphanumeric.
 */
package deposit.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.articles.pager.ErrorDialog
import app.reason.ui.showCustomReasonDialog
import app.ui.components3.ToolbarHost as TopBar
import dialog.ConfirmationContent
import dialog.DialogContainer
import dialog.DialogIcon
import app.datepicker.showNotice
import invoice.AmountInputType
import app.keyboard.KeyboardAction
import app.keyboard.EnterAction as KeyboardEnter
import reason.ui.ReasonColors
import reason.ui.ReasonEvent
import app.ui.result.showResultDialog
import ui.resources.asString as resolve
import app.dimens.LocalExtendedColors
import app.ui.components3.Toolbar

@Composable
fun DepositScreen(state: DepositScreenUiState,
                  onEvent: (DepositScreenAction) -> Unit,
                  onReasonEvent: (ReasonEvent) -> Unit){
    // This holds the software keyboard controller, not a FocusRequester, and may be null. It is
    // passed on as focusRequester and used in the last effect to show the keyboard.
    val focusRequester = LocalSoftwareKeyboardController.current
    // Starts as NUMERIC and changes only through onReferenceNumberChanged. Each change restarts
    // the LaunchedEffect keyed on inputType.
    var inputType: AmountInputType by remember {mutableStateOf(AmountInputType.NUMERIC)}
    // Both requesters are remembered so the same instances survive recomposition and stay attached
    // to the nodes that DepositScreenContent gives them.
    val amountKeyboard = remember { FocusRequester() }
    val amountField = remember { FocusRequester() }
    // These flags are set by the content's focus callbacks and read by the key handler. If both
    // are false, keystrokes are dropped.
    var amountFocused by remember { mutableStateOf(false) }
    var referenceFocused by remember { mutableStateOf(false) }

    // Routes keyboard input to the focused field; Enter confirms the amount or moves on from the reference field
    val handler = { keyEvent: KeyboardAction ->
        if (keyEvent is KeyboardEnter) {
            // Amount is checked first, so if both flags were true, Enter would confirm the amount.
            when {
                amountFocused -> {
                    onEvent(DepositScreenAction.InputConfirm)
                }
                referenceFocused -> {
                    // Enter in the reference field does not confirm. It moves focus to the amount
                    // field through amountField.
                    amountField.requestFocus()
                }

                else -> {}
            }
        } else {
            // Non-Enter keys follow the same priority: the amount field wins over the reference
            // field.
            when {
                amountFocused -> {
                    onEvent(DepositScreenAction.AmountKeyboardEvent(keyEvent))
                }
                referenceFocused -> {
                    onEvent(DepositScreenAction.ReferenceNumberKeyboardEvent(keyEvent))
                }
                else -> {}
            }
        }
    }

    val colors = LocalExtendedColors.current
    Scaffold(
        backgroundColor = colors.material.background,
        topBar = {
            TopBar(
                stringResource(R.string.deposit_screen_title),
                ReasonColors.colorBorder,
                onNavigationClick = {
                    onEvent(DepositScreenAction.NavigateUp)
                },
            )
        },
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            , contentAlignment = Alignment.TopStart) {
            // The key handler reaches the content as onShowMessage.
            DepositScreenContent(
                state = state,
                inputType = inputType,
                focusRequester = focusRequester,
                amountFocused = amountFocused,
                amountKeyboard = amountKeyboard,
                amountField =amountField,
                onEvent = onEvent,
                onAmountFocusChanged = {focused -> amountFocused = focused},
                onReferenceNumberFocusChanged = {focused -> referenceFocused = focused},
                onReferenceNumberChanged = { type ->
                    inputType = type
                },
                onReasonEvent = onReasonEvent,
                onShowMessage = handler
            )
        }

        // These overlays come after the Box in the Scaffold body, so they compose above the
        // content.
        if (state.isLoading) {
            Toolbar()
        }
        if (state.reasonUiState.customReasonDialogDisplayed) {
            state.reasonUiState.showCustomReasonDialog(onReasonEvent)
        }
        // This stays shown while infoMessage is non-null. Dismissing it only sends
        // CancelInfoDialog, so the state must clear it.
        state.infoMessage?.let {
            val title = stringResource(R.string.transaction_status_dialog_title)
            showNotice(
                it.resolve(),
                { onEvent(DepositScreenAction.CancelInfoDialog) },
                Modifier,
                title,
            )
        }
        // Cancel and confirm send separate actions, so the state decides what each one does.
        state.errorMessage?.let {
            ErrorDialog(
                description = it.render(),
                onCancel = {onEvent(DepositScreenAction.CancelErrorDialog)},
                onConfirm = {onEvent(DepositScreenAction.ConfirmErrorDialog)},
            )
        }
        // Cancelling here sends CancelInfoDialog, the same action the info notice uses. Handling
        // that action must therefore also clear requestLastDocumentCopyDialogVisible.
        if (state.requestLastDocumentCopyDialogVisible) {
            DialogContainer(
                icon = { DialogIcon() },
                content = {
                    ConfirmationContent(
                        title = stringResource(R.string.last_document_copy_title),
                        message = stringResource(R.string.last_document_copy_message),
                        onCancel = {onEvent(DepositScreenAction.CancelInfoDialog)},
                        onConfirm = {onEvent(DepositScreenAction.PrintLastDocumentCopy)},
                    )
                },
            )
        }
        // This runs on every composition with infoMessageUiState, and the chosen result comes back
        // as InfoMessageResult.
        showResultDialog(state.infoMessageUiState) {
            onEvent(DepositScreenAction.InfoMessageResult(it))
        }
    }
    // Keyed on Unit, so it runs only once when the screen enters composition.
    LaunchedEffect(Unit) {
        amountField.requestFocus()
    }

    // This reruns on every inputType change but acts only for ALPHA_NUMERIC. It focuses the field,
    // then the keyboard, then shows the soft keyboard, and skips that last step if the controller
    // is null.
    LaunchedEffect(inputType) {
        if (inputType == AmountInputType.ALPHA_NUMERIC) {
            amountField.requestFocus()
            amountKeyboard.requestFocus()
            focusRequester?.show()
        }
    }
}
