/*
 * Click handler that flips the flag, switching between the time and date pickers.
 */
package app.datetime.picker

import androidx.compose.runtime.MutableState

class ToggleAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
