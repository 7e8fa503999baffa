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
import components.showConfirmDialog
import components.showCustomReasonDialog
import components.showScreenWithTopBar
import dialog.ConfirmationContent
import dialog.DialogContainer
import dialog.DialogIcon
import dialog.showDatePicker
import invoice.AmountInputType
import app.keyboard.KeyboardAction
import keyboard.KeyboardEnter
import reason.ui.ReasonColors
import reason.ui.ReasonEvent
import result.showResultDialog
import strings.resolve
import theme.LocalExtendedColors
import widgets.Toolbar

@Composable
fun DepositScreen(state: DepositScreenUiState,
                  onEvent: (DepositScreenAction) -> Unit,
                  onReasonEvent: (ReasonEvent) -> Unit){
    val focusRequester = LocalSoftwareKeyboardController.current
    var inputType: AmountInputType by remember {mutableStateOf(AmountInputType.NUMERIC)}
    val amountKeyboard = remember { FocusRequester() }
    val amountField = remember { FocusRequester() }
    // These flags are set only by the fields' focus callbacks and read by the handler when a key
    // arrives.
    var amountFocused by remember { mutableStateOf(false) }
    var referenceFocused by remember { mutableStateOf(false) }

    // Routes keyboard input to the focused field; Enter confirms the amount or moves on from the reference field
    val handler = { keyEvent: KeyboardAction ->
        if (keyEvent is KeyboardEnter) {
            when {
                // Amount is checked before reference, so if both flags are true the amount field
                // gets the key. If neither is set, the key is dropped.
                amountFocused -> {
                    onEvent(DepositScreenAction.InputConfirm)
                }
                referenceFocused -> {
                    // Enter here calls b on amountField and sends no action.
                    amountField.b()
                }

                else -> {}
            }
        } else {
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
        backgroundColor = colors.scheme.background,
        topBar = {
            showScreenWithTopBar(
                stringResource(R.string.deposit_screen_title),
                ReasonColors.colorBorder,
                onBackNavigation = {
                    onEvent(DepositScreenAction.BackClickAction)
                },
            )
        },
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            , contentAlignment = Alignment.TopStart) {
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

        // Each overlay has its own condition, so several can show at once. They come after the
        // Box, so they draw above the form.
        if (state.isLoading) {
            Toolbar()
        }
        if (state.reasonUiState.customReasonDialogDisplayed) {
            showCustomReasonDialog(state.reasonUiState, onReasonEvent)
        }
        // This stays shown while infoMessage is non-null. Dismissing it only sends
        // TransactionStatusDismissed, so the state must clear it.
        state.infoMessage?.let {
            val title = stringResource(R.string.transaction_status_dialog_title)
            showDatePicker(
                it.resolve(),
                { onEvent(DepositScreenAction.TransactionStatusDismissed) },
                null,
                title,
            )
        }
        state.errorMessage?.let {
            showConfirmDialog(
                message = it.render(),
                onCancel = {onEvent(DepositScreenAction.CancelErrorDialog)},
                onConfirm = {onEvent(DepositScreenAction.ConfirmErrorDialog)},
            )
        }
        if (state.requestLastDocumentCopyDialogVisible) {
            DialogContainer(
                icon = { DialogIcon() },
                content = {
                    ConfirmationContent(
                        title = stringResource(R.string.last_document_copy_title),
                        message = stringResource(R.string.last_document_copy_message),
                        onCancel = {onEvent(CancelInfoDialog)},
                        onConfirm = {onEvent(ConfirmInfoDialog)},
                    )
                },
            )
        }
        // This is called on every composition. What it shows depends on infoMessageUiState.
        showResultDialog(state.infoMessageUiState) {
            onEvent(DepositScreenAction.InfoMessageResult(it))
        }
    }
    // Keyed on Unit, so this runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        amountField.b()
    }

    // Keyed on inputType, so this reruns on every change but acts only when the type becomes
    // ALPHA_NUMERIC. Switching back to NUMERIC does nothing here. focusRequester may be null,
    // which is why its call is guarded.
    LaunchedEffect(inputType) {
        if (inputType == AmountInputType.ALPHA_NUMERIC) {
            amountField.b()
            amountKeyboard.b()
            focusRequester?.b()
        }
    }
}
