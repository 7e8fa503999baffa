/*
 * Shows an error screen with a top bar titled with the generic something-went-wrong string in the
 * error colour, whose up action calls onNavigateUp.
 */
package app.drawer.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.reason.ui.showScreenWithTopBar
import app.ui.R
import reason.ui.ReasonColors

@Composable
fun ErrorContent(
    onNavigateUp: () -> Unit
) {
    showScreenWithTopBar(
        title = stringResource(R.string.something_went_wrong),
        titleColor = ReasonColors.colorError,
        onNavigateUp = onNavigateUp
    )
}
