/*
 * Packages ListScreen's arguments into an object whose invoke renders ListScreen, so it can be
 * passed where a composable callable is expected.
 */
package app.home2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing.state.BillUiStateWithLazyData

class ListScreenContent(
  val items: ArrayList<BillUiStateWithLazyData.Loaded.Item>,
  val model: ItemActionHandler,
  val modifier: Modifier,
  val changed: Int
) {
  @Composable
  operator fun invoke() {
    ListScreen(items = items, model = model, modifier = modifier)
  }
}
