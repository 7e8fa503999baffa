/*
 * Shows the document copy section for distribution, fed from state, and turns each edit into a
 * DocumentSettingsAction sent to onEvent.
 */
package app.settings.document

import app.settings.print.DocumentCopySection
import androidx.compose.runtime.Composable

@Composable
fun DistributionSettingsBody(
    state: DocumentSettingsUiState,
    onEvent: (DocumentSettingsAction) -> Unit
) {
    // The delay from the section is forwarded as it comes, with no parsing here.
    DocumentCopySection(
        selectedOption = state.selectedDocumentCopyOption,
        automaticPrintingDelay = state.automaticPrintingDelay,
        onSetAutomaticPrintingDelay = { value -> onEvent(DocumentSettingsAction.SetAutomaticPrintingDelay(value)) },
        onSelect = { option -> onEvent(DocumentSettingsAction.SetDocumentCopyOption(option)) }
    )
}
