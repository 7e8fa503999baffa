/*
 * Renders the settings screen as a function of the padding it receives, such as a scaffold's
 * content padding, and adds a medium spacing inside it.
 */
package app.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import closures.ActionForwarder
import dimens.LocalSpacing
import app.settings.ClosuresPaymentsSettingsUiState
import settings.renderSettingsScreen

class ScreenWithPadding(
    private val content: ClosuresPaymentsSettingsUiState,
    private val onAction: ActionForwarder,
) : (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The incoming padding is applied first and the medium spacing second, so the spacing sits
        // inside it; the spacing is read from LocalSpacing in the current composition.
        renderSettingsScreen(
            content = content,
            onAction = onAction,
            modifier =
                Modifier
                    .padding(innerPadding)
                    .padding(LocalSpacing.current.medium),
        )
    }
}
