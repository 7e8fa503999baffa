/*
 * Confirm-button callback that parks the bill under the text currently held in the shared field
 * state.
 */
package parking.parkbill

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ParkBillClickLambda(private val onParkBill: ParkBillFunctionReference, private val billState: MutableState<TextFieldValue>) : () -> Unit {
    override fun invoke() {
        onParkBill(billState.value.text)
    }
}
