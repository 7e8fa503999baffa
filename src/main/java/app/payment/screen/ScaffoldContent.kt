/*
 * Renders the document settings component as a scaffold's body and passes the state and action
 * callback through unchanged.
 */
package app.payment.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.settings.document.DocumentSettingsComponent
import app.settings.document.DocumentSettingsUiState
import app.settings.document.DocumentSettingsAction

@Composable
fun ScaffoldContent(
    state: DocumentSettingsUiState,
    action: (DocumentSettingsAction) -> Unit,
    innerPadding: PaddingValues,
) {
    // The given inner padding is applied first, then medium spacing adds a further inset inside
    // it, so the component keeps a margin beyond the padding it was given.
    DocumentSettingsComponent(
        state = state,
        onAction = action,
        modifier = Modifier
            .padding(innerPadding)
            .padding(LocalSpacing.current.medium)
    )
}
