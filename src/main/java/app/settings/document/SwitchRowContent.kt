/*
 * Renders one labeled switch whose checked value comes from the state's renteVelOptionEnabled
 * flag, and passes each toggle to the caller as a SetRenteVelOptionEnabled action carrying the new
 * value.
 */
package app.settings.document

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.compose.SwitchItem

@Composable
internal fun SwitchRowContent(
    state: DocumentSettingsUiState,
    onCheckedChange: (DocumentSettingsAction) -> Unit
) {
    val label = stringResource(R.string.document_settings_enable_provisional_bill_print_option)
    SwitchItem(checked = state.renteVelOptionEnabled, label = label) { enabled ->
        onCheckedChange(DocumentSettingsAction.SetRenteVelOptionEnabled(enabled))
    }
}
