/*
 * Keyboard Done handler that ignores the action scope and parks the bill under the field's current
 * text, the same as the confirm button.
 */
package parking.parkbill

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ParkBillKeyboardActionLambda(private val onParkBill: ParkBillFunctionReference, private val billState: MutableState<TextFieldValue>) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onParkBill(billState.value.text)
    }
}
