/*
 * Puts the table action bar inside a padded card and supplies the square icon button its header
 * uses. ActionBar passes the table data and handler straight on to ActionBarContent. ActionButton
 * takes its size, background color and shape from composition locals. LocalAppSizes and
 * LocalAppDimensions are two aliases of one LocalDimensions import, so size and padding come from
 * the same object.
 */
package app.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.dimens.LocalExtendedColors as LocalAppColors
import app.dimens.LocalDimensions as LocalAppDimensions
import app.dimens.LocalShapes as LocalAppShapes
import app.dimens.LocalDimensions as LocalAppSizes
import app.ui.feed.SetupActionHandler
import tables.model.TablesMapTableData

@Composable
fun ActionBar(
    modifier: Modifier,
    data: TablesMapTableData,
    state: SetupActionHandler
) {
    // Padding goes on the caller's modifier before Card takes it, so the space surrounds the card
    // rather than its content.
    Card(modifier = modifier.padding(LocalAppDimensions.current.cardPadding)) {
        ActionBarContent(data, state)
    }
}

@Composable
fun ActionButton(
    onClick: () -> Unit,
    label: String,
    labelIcon: ImageVector
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(LocalAppSizes.current.iconButtonSize)
            .background(LocalAppColors.current.buttonBackground, LocalAppShapes.current.small)
    ) {
        // The label is only the content description, so it is read by accessibility services and
        // never drawn.
        Icon(imageVector = labelIcon, contentDescription = label)
    }
}
