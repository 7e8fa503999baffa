/*
 * Shows one bill as a bordered, raised surface placed at a draggable offset on the tables map. The
 * offset state starts at the bill's stored position and is shared with BillDragCoroutine, which
 * moves it during a drag and resets it when the drop is refused or cancelled. A click reports the
 * bill's id through onDropped.
 */
package app.billing.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import app.bill.Bill
import app.dimens.LocalBorders as LocalBorderWidths
import app.dimens.LocalExtendedColors
import tables.model.TablesMapBillData
import tables.model.toOffset

@Composable
fun TablesMapBillItem(bill: TablesMapBillData, highlighted: Boolean, modifier: Modifier, onDropped: (Bill.BillId) -> Unit, onBillDrop: (Bill.BillId) -> Boolean) {
    // Keyed on bill.position, so a later position replaces the local offset.
    val offset = remember(bill.position) { mutableStateOf(bill.position.toOffset()) }
    // The drop check runs in a coroutine launched from this scope, which is cancelled when this
    // composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The lambda form of offset reads the state during layout, so drag moves re-place the surface
    // without recomposing it. For example, (10.6, 3.4) rounds to 11 by 3 pixels.
    Surface(
        modifier = modifier.offset { offset.value.round() }
            .clickable(onClick = remember(onDropped, bill) { BillDropCallback(onDropped, bill) })
            .pointerInput(bill, onBillDrop, offset) { with(BillDragCoroutine(bill, scope, onBillDrop, offset)) {
                // pointerInput restarts when bill, onBillDrop or offset change, so the current
                // ones are captured.
                run()
            } },
        border = BorderStroke(LocalBorderWidths.current.small, LocalExtendedColors.current.outline),
        elevation = 4.dp,
    ) {
        BillItemContent(highlighted, bill)
    }
}
