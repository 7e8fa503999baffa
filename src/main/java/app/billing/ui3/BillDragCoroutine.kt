/*
 * Lets a bill on the tables map be dragged, unless it is locked. run is a PointerInputScope
 * extension, so it must be called inside a pointerInput block. Each drag delta is added to the
 * shared offset state, and a cancelled drag snaps the offset back to the bill's stored position.
 * When a drag ends, BillDropSuspend is launched in the given scope and snaps back the same way if
 * canDrop rejects the bill.
 */
package app.billing.ui3

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.bill.Bill
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tables.model.TablesMapBillData
import tables.model.toOffset

internal class BillDragCoroutine(
    private val bill: TablesMapBillData,
    private val scope: CoroutineScope,
    private val canDrop: (Bill.BillId) -> Boolean,
    private val offset: MutableState<Offset>,
) {

    private class DragLaunchAction(
        private val scope: CoroutineScope,
        private val canDrop: (Bill.BillId) -> Boolean,
        private val bill: TablesMapBillData,
        private val offset: MutableState<Offset>,
    ) : () -> Unit {
        override fun invoke() {
            scope.launch {
                BillDropSuspend(
                    canDrop = canDrop,
                    bill = bill,
                    offset = offset,
                )
            }
        }
    }

    private class DragChangeHandler(private val offset: MutableState<Offset>) : (PointerInputChange, Offset) -> Unit {
        override fun invoke(
            change: PointerInputChange,
            dragAmount: Offset,
        ) {
            // Consuming marks the change as used, so pointer handlers that check for consumption
            // ignore it. Example: offset (100, 50) plus drag (5, -3) gives (105, 47).
            change.consume()
            offset.value = offset.value + dragAmount
        }
    }

    suspend fun PointerInputScope.run() {
        if (!bill.isLocked) {
            detectDragGestures(
                onDragEnd = DragLaunchAction(
                    scope = scope,
                    canDrop = canDrop,
                    bill = bill,
                    offset = offset,
                ),
                onDragCancel = { offset.value = bill.position.toOffset() },
                onDrag = DragChangeHandler(offset),
            )
        }
    }
}
