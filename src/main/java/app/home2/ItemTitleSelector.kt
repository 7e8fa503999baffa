/*
 * Maps a bill item to the string value of its bill item id.
 */
package app.home2

import app.billing.state.BillUiStateWithLazyData

object ItemTitleSelector : (BillUiStateWithLazyData.Loaded.Item) -> String {
  override fun invoke(it: BillUiStateWithLazyData.Loaded.Item): String {
    return it.billItem.id.value
  }
}
