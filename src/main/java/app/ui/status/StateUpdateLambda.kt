package app.ui.status

import androidx.compose.runtime.MutableState
import app.keyboard.KeyboardAction
import keypad.KeyInputStore

// Tag 0 marks the state as true; any other tag forwards a key event to the input store held in the state.
class StateUpdateLambda(val state: MutableState<Any>, val tag: Int) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (tag) {
            0 -> {
                // The input is ignored and this branch never sets false, so a tag-0 lambda can
                // only switch the state on.
                state.value = true
            }
            else -> {
                val keyEvent = input as KeyboardAction
                val inputStore = state.value as KeyInputStore
                inputStore.onKeyEvent(keyEvent)
                state.value = inputStore
            }
        }
    }
}
