/*
 * Builds the credential entry screen: a header with a read-only text field and an optional scan
 * card, above an on-screen keypad. CredentialInput creates one KeyInputStore from the given text
 * and shares it with both input paths. Hardware keys from the field and keys from the keypad are
 * applied to that same store. The field shows the store's text by collecting its state holder.
 * Enter from either source submits the typed text through onLogin.
 */
package app.auth.credential

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.auth.flow.screenModifier
import app.auth.state.UiState
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.keyboard.EnterAction
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.keyboard.onPreviewKey
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewTinySpacing
import app.ui.input.InputContainer
import keypad.KeyInputStore

/**
 * Credential input with a header and a keypad, starting from [text].
 */
@Composable
fun CredentialInput(
    text: String,
    uiState: UiState?,
    showScanButton: Boolean = true,
    onLogin: (String) -> Unit,
    onScan: () -> Unit,
    modifier: Modifier = Modifier
) {

    // Remembered without keys, so the store keeps its text across recompositions, and a later
    // change to the text parameter does not reseed it.
    val store = remember { mutableStateOf(KeyInputStore(text)) }

    // Keyed on the state object, which stays the same, so this lambda is built once; each key is
    // applied in place to whatever store is current when the key arrives.
    val onKeyEvent = remember(store) { { keyEvent: KeyboardAction ->
        val  temp = store.value
        store.value.onKeyEvent(keyEvent)
        store.value = temp
    } }

    // Handled the same way as onKeyEvent, but given to the keypad; Enter never reaches it, because
    // CredentialKeypad sends Enter to onSubmit.
    val onKeypadKeyEvent  = remember(store) { { keyEvent: KeyboardAction ->
        val  temp = store.value
        store.value.onKeyEvent(keyEvent)
        store.value = temp
    } }

    // Reads the store when called, so the submitted text is what has been typed so far, not the
    // text at the time this lambda was remembered.
    val onSubmit  = remember(onLogin, store) { { onLogin(store.value.getState().text) } }

    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The header gets onLogin directly, so Enter in the field submits the text the field
            // has collected.
            CredentialInputHeader(store.value, uiState, showScanButton, onLogin, onScan, onKeyEvent)

            PreviewLargeSpacing()

            val keypadModifier = screenModifier()

            CredentialKeypad(onKeypadKeyEvent, onSubmit, modifier = keypadModifier)
    }
}

/**
 * Uses a ColumnScope receiver because the row needs Modifier.weight on tablets; it holds the text
 * field and, optionally, the scan card.
 */
@Composable
fun ColumnScope.CredentialInputHeader(
    state: KeyInputStore,
    uiState: UiState?,
    showScanButton: Boolean,
    onLogin: (String) -> Unit,
    onScan: () -> Unit,
    onKeyEvent: (KeyboardAction) -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    // Keyed on a remembered requester that stays the same, so focus is requested once when the
    // header enters composition, not on every recomposition.
    LaunchedEffect(focusRequester) {
        credentialHeaderSuspendLambda(focusRequester)
    }

    // On tablets the row takes 0.4 of the column's leftover height and fills it; elsewhere it only
    // keeps a minimum height of 128 dp. The vertical padding is twice the large spacing.
    Row(
        modifier = Modifier
            .padding(
                horizontal = LocalSpacing.current.large,
                vertical = LocalSpacing.current.large * 2
            )
            .heightIn(min = 128.dp)
            .then(if (isTablet()) Modifier.weight(0.4f, true) else Modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InputContainer {
            CredentialTextField(state, uiState, focusRequester, onLogin, onKeyEvent)
        }

        // Without the scan button the spacing is skipped as well, so the field sits alone and
        // centred in the row.
        if (showScanButton) {
            PreviewTinySpacing()
            Box(
                modifier = Modifier.padding(top = LocalSpacing.current.medium)
            ) {
                labeledCard(
                    icon = ImageSource.Factory.fromResId(R.drawable.ic_scan),
                    onClick = onScan,
                    text = stringResource(R.string.scan_id_section),
                    height = 57,
                    iconSize = 32
                )
            }
        }
    }
}

/**
 * The entered text, read-only: hardware keys go to [onKeyEvent] like the keypad's, and Enter
 * submits the text through [onLogin]. An input error shows as the field's label.
 */
@Composable
fun CredentialTextField(
    state: KeyInputStore,
    uiState: UiState?,
    focusRequester: FocusRequester,
    onLogin: (String) -> Unit,
    onKeyEvent: (KeyboardAction) -> Unit,
) {
    // collectAsState subscribes to the store's state holder, so each change the store makes to its
    // value redraws the field.
    val value = state.stateHolder.collectAsState().value
    // Read-only, with an empty onValueChange, so the text can only change through keys passed on
    // to the store.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        singleLine = true,
        isError = uiState != null,
        label = uiState?.let { { Text(it.errorMessage.render()) } },
        modifier = Modifier
            .focusRequester(focusRequester)
            .onPreviewKey { action ->
                when (action) {
                    // Keys that map to no action do nothing here, yet the lambda still returns
                    // true for them, as it does for every key.
                    null -> Unit
                    // Submits the text from the last collected value, which is the same text the
                    // field shows.
                    EnterAction -> onLogin(value.text)
                    else -> onKeyEvent(action)
                }
                true
            },
    )
}

/**
 * The numeric keypad of the login entry; its Enter key submits through [onSubmit], every other key
 * goes to [onKeyEvent].
 */
@Composable
fun CredentialKeypad(
    onKeyEvent: (KeyboardAction) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Enter is sent to onSubmit instead of onKeyEvent, so the store only ever receives the
    // keypad's non-Enter keys.
    KeyboardPanel(
        onKeyEvent = { action -> if (action == EnterAction) onSubmit() else onKeyEvent(action) },
        modifier = modifier,
    )
}
