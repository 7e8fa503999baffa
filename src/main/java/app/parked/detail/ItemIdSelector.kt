/*
 * Gives each bill item's raw id value as its lazy list key.
 */
package app.parked.detail

import app.billing.state.BillUiStateWithLazyData

internal object ItemIdSelector : (BillUiStateWithLazyData.Loaded.Item) -> Any {
    override fun invoke(it: BillUiStateWithLazyData.Loaded.Item): Any =
        it.billItem.id.value
}
