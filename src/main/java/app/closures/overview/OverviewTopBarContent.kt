/*
 * Draws the closures overview's top bar with the closures title in the daily closure's colour. Its
 * only control is the back arrow, which passes NavigateUp to the screen's action handler instead
 * of navigating by itself.
 */
package app.closures.overview

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.closures.theme.NorroRelColor
import app.ui.topbar.AppTopBar

/** The closures overview's top bar: its title, and a back button that sends NavigateUp. */
@Composable
fun OverviewTopBarContent(onAction: (OverviewScreenAction) -> Unit) {
    AppTopBar(
        title = stringResource(R.string.tab_title_closures),
        backgroundColor = NorroRelColor,
        navigationIcon = {
            IconButton(onClick = { onAction(OverviewScreenAction.NavigateUp) }) {
                // The arrow has no content description, so accessibility services get no label for
                // this button.
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}
