/*
 * Binds one bill item to a handler as a no-argument removal callback.
 */
package app.home2

import app.billing.state.BillUiStateWithLazyData

class ItemRemoveAction(val handler: ItemActionHandler, val item: BillUiStateWithLazyData.Loaded.Item) : () -> Unit {
  override fun invoke() = handler(item)
}
