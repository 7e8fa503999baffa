package app.datetime.picker

import S.r1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ToggleSwitchContent(private val checked: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Keyed on the state object, so one ToggleAction is kept across recompositions.
        val onCheckedChange = remember(checked) { ToggleAction(checked) }

        r1_2.a(onCheckedChange) {
            ToggleIconContent(checked).invoke()
        }
    }
}
