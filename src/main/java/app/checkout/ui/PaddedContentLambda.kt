/*
 * Renders the parked document detail screen as a composable function object, taking the back
 * action from the constructor and adding small padding only when fillWidth is true.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.parked.detail.ParkedDocumentDetailScreenUiState
import app.parked.detail.parkedDocumentDetailScreen

internal class PaddedContentLambda(
    private val fillWidth: Boolean,
    private val viewState: ParkedDocumentDetailScreenUiState,
    private val actions: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // ParkedSheetContent passes sheetVisible as fillWidth, so padding appears only inside the
        // Scaffold frame.
        val detailModifier = if (fillWidth) {
            Modifier.padding(LocalSpacing.current.small)
        } else {
            Modifier
        }

        parkedDocumentDetailScreen(
            parkedDocumentDetailScreenUiState = viewState,
            onBack = actions,
            modifier = detailModifier
        )
    }
}
