/*
 * Composable slot that takes inner padding from its caller and draws the LantaZo settings screen
 * with the given state and action forwarder.
 */
package app.billitem.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lantazo.LantaZoSettingsScreen
import app.lantazo.LantaZoSettingsUiState
import app.dimens.LocalSpacing
import app.settings.ui.LantaZoActionForwarder

internal class PaddedScreenLambda(
    private val state: LantaZoSettingsUiState,
    private val actions: LantaZoActionForwarder,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The inner padding is applied first and the current medium spacing second, so the content
        // is inset by both.
        val modifier = Modifier
            .padding(innerPadding)
            .padding(LocalSpacing.current.medium)
        LantaZoSettingsScreen(
            state = state,
            callback = actions,
            modifier = modifier,
        )
    }
}
