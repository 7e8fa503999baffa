/*
 * Field change callback that stores each new value, text and selection together, in the shared
 * state.
 */
package parking.parkbill

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class StateUpdateLambda(private val state: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        state.value = value
    }
}
