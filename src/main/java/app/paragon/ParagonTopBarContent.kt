/*
 * Shows the top bar with the fiscal receipt heading in the tertiary color; its back action sends
 * NavigateUp through the handler.
 */
package app.paragon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.common.presentation.AppColors
import app.reason.ui.showScreenWithTopBar

@Composable
fun ParagonTopBarContent(
    handler: ParagonActionReference,
) {
    val title = stringResource(R.string.heading_create_fiscal_receipt)
    val titleColor = AppColors.tertiaryColor
    // Remembered per handler so the back callback stays stable across recompositions.
    val navigationHandler = remember(handler) {
        { handler.invoke(ParagonScreenAction.NavigateUp) }
    }
    showScreenWithTopBar(
        title = title,
        titleColor = titleColor,
        onNavigateUp = navigationHandler,
    )
}
