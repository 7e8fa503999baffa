/*
 * Lays out bill items in a lazy column spaced by the extra-small spacing, delegating row creation
 * to ListBuilder.
 */
package app.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing.state.BillUiStateWithLazyData
import app.dimens.LocalSpacing

@Composable
fun ListScreen(
  items: ArrayList<BillUiStateWithLazyData.Loaded.Item>,
  model: ItemActionHandler,
  modifier: Modifier
) {
  // ListBuilder gets the same list reference rather than a copy.
  LazyColumn(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
    content = ListBuilder(items = items, model = model)
  )
}
