package overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import reason.ui.ReasonColors
import app.reason.ui.ScreenWithTopBar

@Composable
internal fun OverviewTopBarContent(
    actionHandler: (OverviewScreenAction) -> Unit,
) {
    // Back clicks go out as NavigateUp, so the view model picks the destination.
    ScreenWithTopBar(
        title = stringResource(id = R.string.overview_top_bar_title),
        color = ReasonColors.colorPrimary,
        onBackClick = { actionHandler(OverviewScreenAction.NavigateUp) },
    )
}
