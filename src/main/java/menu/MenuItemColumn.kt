/*
 * Lays out one horizontal row of up to `columns` cards, each taking an equal weighted share of the
 * width. Slots past the end of the list get an empty Spacer with the same weight, so a short final
 * row keeps the card widths of full rows. The intrinsic max height together with fillMaxHeight
 * makes every card in the row as tall as the tallest one.
 */
package menu

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing

@Composable
fun MenuItemColumn(
    columns: Int,
    onItemClick: (MenuItemUiState) -> Unit,
    items: List<MenuItemUiState>,
) {
  Row(
      modifier = Modifier
          .fillMaxWidth()
          .height(IntrinsicSize.Max),
      horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
      verticalAlignment = Alignment.Top,
  ) {
    // Only the first `columns` items are shown. For example, with columns 3 and two items, the row
    // is card, card, spacer.
    repeat(columns) { column: Int ->
      val item: MenuItemUiState? = items.getOrNull(column)
      if (item != null) {
        MenuItemCard(
            title = stringResource(item.title),
            description = stringResource(item.description),
            painter = painterResource(item.iconImage),
            iconBackgroundColor = item.iconBackgroundColor,
            onClick = MenuItemClickAction(onItemClick, item),
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
      } else {
        Spacer(modifier = Modifier.weight(1f))
      }
    }
  }
}
