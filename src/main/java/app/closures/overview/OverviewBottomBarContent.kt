/*
 * Renders one bottom bar button; each click sends ShowInfoAction through onAction and reads no
 * other state.
 */
package app.closures.overview

import androidx.compose.runtime.Composable
import app.closures.overview.OverviewScreenAction.ShowInfoAction
import app.datetime.picker.BottomBarButton

@Composable
fun OverviewBottomBarContent(
    onAction: (OverviewScreenAction) -> Unit
) = BottomBarButton(onClick = { onAction(ShowInfoAction) })
