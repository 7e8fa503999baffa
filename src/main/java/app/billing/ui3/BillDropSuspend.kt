package app.billing.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.bill.Bill
import tables.model.TablesMapBillData
import tables.model.toOffset

/**
 * Acts only on rejection; an accepted drop leaves the bill where it was released.
 */
internal suspend fun BillDropSuspend(
    canDrop: (Bill.BillId) -> Boolean,
    bill: TablesMapBillData,
    offset: MutableState<Offset>,
) {
    // If the drop is not accepted, the bill goes back to its original position.
    if (!canDrop(bill.billId)) {
        offset.value = bill.position.toOffset()
    }
}
