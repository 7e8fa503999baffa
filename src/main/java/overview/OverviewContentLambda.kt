/*
 * Renders the overview menu items as a full-size list and turns each item click into a
 * MenuItemClick action for the handler.
 */
package overview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import menu.MenuItemUiState
import menu.MenuList
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
internal fun OverviewContentLambda(
    items: List<MenuItemUiState>,
    handler: (OverviewScreenAction) -> Unit,
    innerPadding: PaddingValues
) {

    val spacing = LocalSpacing.current

    // Padding comes before background in the modifier chain, so the background colour fills only
    // the area inside the given inner padding. Items are then inset by the theme's large
    // horizontal and medium vertical spacing.
    MenuList(
        items = items,
        onClick = {
            handler(OverviewScreenAction.MenuItemClick(it))
        },
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(LocalExtendedColors.current.material.background),
        contentPadding = PaddingValues(
            horizontal = spacing.large,
            vertical = spacing.medium
        )
    )
}
