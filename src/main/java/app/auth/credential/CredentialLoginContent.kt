/*
 * Builds the sign-in screen for a known contact, where dots show only the length of the typed
 * password. CredentialLoginScreen owns the KeyInputStore and feeds it the keypad's keys.
 * ErrorContent draws the title with the contact's name, the dots, any error message and an
 * optional scan card. Submitting passes the typed text and the contact's personal number to
 * onLogin.
 */
package app.auth.credential

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.auth.flow.ContactItem
import app.auth.flow.screenModifier
import app.auth.state.UiState
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedTypography
import app.imageloader.ImageSource
import app.indicator.DotIndicator
import app.keyboard.KeyboardAction
import ui.error.ErrorMessage
import app.textfield.ErrorMessageText
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewTinySpacing
import keypad.KeyInputStore

@Composable
fun CredentialLoginScreen(
    contactItem: ContactItem,
    uiState: UiState?,
    showScanButton: Boolean,
    onLogin: (String, String) -> Unit,
    onScan: () -> Unit,
    modifier: Modifier
) {
    // With neverEqualPolicy every write counts as a change, even writing back the same instance.
    // Because of this, handling keys in place can still recompose the screen.
    val store = remember { mutableStateOf(KeyInputStore(), neverEqualPolicy()) }

    // Start from an empty input whenever the contact changes
    LaunchedEffect(contactItem.personalNumber) {
        // This also runs on first composition, so the initial store is swapped once for another
        // empty one. After that, only a new contact resets the input.
        store.value = KeyInputStore()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Calculate password length
        val passwordLength = store.value.getState().text.length


        // Error/status indicators
        ErrorContent(passwordLength, contactItem, uiState, showScanButton, onScan)


        // Reading store.value above subscribes this composition to the state, so each key
        // write-back recomputes passwordLength.
        PreviewLargeSpacing()

        val keypadModifier = screenModifier()

        // These lambdas are not remembered, so new ones are passed on each recomposition; each
        // reads store.value when called and acts on the store left by the latest reset.
        CredentialKeypad(
            { keyEvent: KeyboardAction ->
                val temp = store.value
                // The key changes the store in place; writing the same instance back is what marks
                // the state changed. For example, after a third digit the dot count goes from 2 to
                // 3.
                store.value.onKeyEvent(keyEvent)
                store.value = temp
            },
            {
                // Submit login with the input and the contact's personal number
                onLogin(store.value.getState().text, contactItem.personalNumber)
            },
            modifier = keypadModifier
        )
    }
}

/**
 * Uses a ColumnScope receiver for the tablet weight; it follows the header layout of
 * CredentialInput but shows a title, dots and error text instead of a text field.
 */
@Composable
fun ColumnScope.ErrorContent(
    passwordLength: Int,
    contactItem: ContactItem,
    uiState: UiState?,
    showScanButton: Boolean,
    onScan: () -> Unit,
){
    Column(
        modifier = Modifier
            .padding(
                horizontal = LocalSpacing.current.large,
                vertical = LocalSpacing.current.large * 2
            )
            .heightIn(min = 128.dp)
            .fillMaxWidth()
            .then(if (isTablet()) Modifier.weight(0.4f, true) else Modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The contact's name is appended in parentheses after a space, so a name N gives the
        // sign-in string followed by " (N)".
        Text(
            text = stringResource(R.string.sign_in) + " (${contactItem.name})",
            style = LocalExtendedTypography.current.material.body1
        )

        PreviewTinySpacing()

        // Show one dot per entered character
        DotIndicator(passwordLength)

        PreviewTinySpacing()

        // Show any error message
        val error = uiState?.errorMessage ?: ErrorMessage.EMPTY

        // With no ui state, ErrorMessage.EMPTY is passed, so ErrorMessageText is composed in every
        // case.
        ErrorMessageText(error)

        // This is the same scan card as in the credential input header, and it starts the scan
        // through onScan.
        if (showScanButton) {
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
