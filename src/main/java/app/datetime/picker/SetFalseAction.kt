/*
 * Click handler that sets the flag false, showing the date picker.
 */
package app.datetime.picker

import androidx.compose.runtime.MutableState

class SetFalseAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
