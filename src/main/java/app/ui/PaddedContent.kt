/*
 * Adapts the sale settings screen to a content lambda that receives padding values, such as a
 * Scaffold body, and keeps the given state and action handler.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import sale.settings.presentation.SaleSettingsAction
import sale.settings.presentation.SaleSettingsScreen
import sale.settings.presentation.SaleSettingsUiState

internal class PaddedContent(
    private val content: SaleSettingsUiState,
    private val onAction: (SaleSettingsAction) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The incoming padding is applied first, and then an extra medium inset is added inside
        // it.
        SaleSettingsScreen(
            content,
            onAction,
            modifier = Modifier
                .padding(paddingValues = innerPadding)
                .padding(LocalSpacing.current.medium)
        )
    }
}
