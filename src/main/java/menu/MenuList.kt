/*
 * Splits the items into rows of `columns` entries and lazily emits one MenuItemColumn per row. By
 * default that is three per row on tablets and one otherwise, with small spacing between rows and
 * around the content.
 */
package menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.dimens.LocalSpacing

@Composable
fun MenuList(
  items: List<MenuItemUiState>,
  onClick: (MenuItemUiState) -> Unit,
  modifier: Modifier = Modifier,
  columns: Int = if (isTablet()) 3 else 1,
  contentPadding: PaddingValues = PaddingValues(LocalSpacing.current.small),
) {
  LazyColumn(
    modifier = modifier.fillMaxWidth(),
    contentPadding = contentPadding,
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
  ) {
    // `columns` must be positive, since chunked rejects zero or less. For example, 7 items in 3
    // columns give rows of 3, 3 and 1; the last row is filled out with two spacers.
    val chunks: List<List<MenuItemUiState>> = items.chunked(columns)

    chunks.forEach { chunk ->
      item {
        MenuItemColumn(columns, onClick, chunk)
      }
    }
  }
}
