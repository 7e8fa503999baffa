package app.datetime.picker

import V.e_2
import S.s1_2
import v0.Y_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ToggleIconContent(private val checked: MutableState<Boolean>) {

    /**
     * Reading checked.value here recomposes on change, so the tint tracks the flag.
     */
    @Composable
    operator fun invoke() {
        s1_2.b(
            painter = e_2.a(),
            contentDescription = null,
            tint = if (checked.value) Y_2.c else Y_2.b
        )
    }
}
