/*
 * Click handler that sets the flag true, showing the time picker.
 */
package app.datetime.picker

import androidx.compose.runtime.MutableState

class SetTrueAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
