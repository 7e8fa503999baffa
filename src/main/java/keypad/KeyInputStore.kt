/*
 * Keeps keypad input in a MutableStateFlow that only onKeyEvent changes, routing number, delete
 * and clear actions; getState reads the current value while stateHolder lets collectors observe
 * it.
 */
package keypad

import app.compose.appendRepeatedKey
import app.io.channel.CollectionUtils
import app.keyboard.ClearAction
import app.keyboard.DeleteAction
import app.keyboard.KeyboardAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class KeyInputStore(
    initialAmount: String? = null,
    private val maxLength: Int = Int.MAX_VALUE,
) {
    private val stateFlow = MutableStateFlow(CollectionUtils.textContent(initialAmount ?: ("")))
    fun getState() = stateFlow.value
    val stateHolder = stateFlow

    fun onKeyEvent(keyEvent: KeyboardAction) {
        when (keyEvent) {
            is KeyboardAction.NumberAction -> {
                // Number keys are ignored once the text reaches maxLength, but delete and clear
                // still work, so input can shrink back under the limit.
                if (getState().text.length >= maxLength) {
                    return
                }
                stateFlow.update { it.appendRepeatedKey(keyEvent) }
            }

            is DeleteAction -> {
                // On empty text dropLast(1) returns empty text, so a delete at length zero leaves
                // it empty.
                stateFlow.update { CollectionUtils.textContent(it.text.dropLast(1)) }
            }

            is ClearAction -> {
                stateFlow.update { CollectionUtils.textContent("") }
            }

            else -> {}
        }
    }
}
