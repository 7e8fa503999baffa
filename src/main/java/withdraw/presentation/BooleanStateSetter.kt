/*
 * Callback that writes each received Boolean into the wrapped MutableState, so its readers
 * recompose.
 */
package withdraw.presentation

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
