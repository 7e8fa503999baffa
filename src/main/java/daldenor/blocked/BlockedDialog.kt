/*
 * Renders the body of a blocked-NFC dialog from a UI state and two callbacks. The body shows a
 * loading indicator, an error with an unblock button, or an unblock-failure notice with an OK
 * button. showBlockedContent picks one branch and delegates to one of two private composables that
 * share a layout: title, tiny spacing, body text, a column spacer and a full-width button. No
 * state is kept here, so the caller must change uiState to move between branches.
 */
package daldenor.blocked

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewColumnSpacer
import app.ui.components.PreviewTinySpacing
import app.ui.components2.StyledTextButton
import app.ui.components3.LoadingIndicator

/**
 * Stateless content: the caller supplies the state and callbacks, so it can render any
 * BlockedDialogUiState.
 */
@Composable
internal fun showBlockedContent(
    uiState: BlockedDialogUiState,
    unblockAction: () -> Unit,
    unblockFailedOkAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(modifier = modifier) {
        // The 260×340 dp minimum gives the small loading indicator and the text layouts at least
        // the same area, with content centered in it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 260.dp, minHeight = 340.dp)
                .padding(LocalSpacing.current.medium),
            contentAlignment = Alignment.Center
        ) {
            // Branch order sets priority: isLoading beats unblockFailed, which beats
            // blockingError. For example, isLoading true with unblockFailed true shows only the
            // indicator, and all flags false with a null blockingError leaves the box empty.
            when {
                uiState.isLoading -> LoadingIndicator()
                uiState.unblockFailed -> showUnblockFailed(unblockFailedOkAction)
                else -> uiState.blockingError?.let { blockingError ->
                    showBlockingError(blockingError, unblockAction)
                }
            }
        }
    }
}

@Composable
private fun showBlockingError(blockingError: BlockingError, unblockAction: () -> Unit) {
    Column {
        Text(
            text = stringResource(R.string.nfc_unreachable),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.h6,
        )
        PreviewTinySpacing()
        // The error code is turned into a string and passed as the format argument, so a code of
        // 42 fills the resource's placeholder with "42".
        Text(
            text = stringResource(R.string.nfc_unreachable_details, blockingError.errorCode.toString()),
            modifier = Modifier.fillMaxWidth(),
        )
        // The description is a string resource id; when it is null, both the extra spacing and the
        // text are left out.
        blockingError.errorDescription?.let { description ->
            PreviewTinySpacing()
            Text(text = stringResource(description), modifier = Modifier.fillMaxWidth())
        }
        // placeholder for the button on a bottom
        PreviewColumnSpacer()
        // Keeps the theme's button typography but overrides its text color with the extended
        // onPrimary color.
        StyledTextButton(
            stringResource(R.string.nfc_unblock),
            unblockAction,
            Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.button
                .copy(color = LocalExtendedColors.current.material.onPrimary)
        )
    }
}

@Composable
private fun showUnblockFailed(unblockFailedOkAction: () -> Unit) {
    Column {
        Text(
            text = stringResource(R.string.nfc_unblock_failed_title),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.h6,
        )
        PreviewTinySpacing()
        Text(
            text = stringResource(R.string.nfc_unblock_failed),
            modifier = Modifier.fillMaxWidth()
        )
        // placeholder for the button on a bottom
        PreviewColumnSpacer()
        // Only calls unblockFailedOkAction; this screen stays on the failure branch until the
        // caller's state clears unblockFailed.
        StyledTextButton(
            stringResource(R.string.ok),
            unblockFailedOkAction,
            Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.button
                .copy(color = LocalExtendedColors.current.material.onPrimary)
        )
    }
}
