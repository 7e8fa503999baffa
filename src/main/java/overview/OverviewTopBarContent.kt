/*
 * Shows the overview top bar with its string-resource title in the primary reason colour, and
 * sends NavigateUp to the action handler when the user navigates up.
 */
package overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import reason.ui.ReasonColors
import app.reason.ui.showScreenWithTopBar

@Composable
internal fun OverviewTopBarContent(
    actionHandler: (OverviewScreenAction) -> Unit,
) {
    showScreenWithTopBar(
        title = stringResource(id = R.string.overview_top_bar_title),
        titleColor = ReasonColors.colorPrimary,
        onNavigateUp = { actionHandler(OverviewScreenAction.NavigateUp) },
    )
}
