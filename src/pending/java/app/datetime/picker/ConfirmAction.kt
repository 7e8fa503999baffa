package app.datetime.picker

import androidx.compose.runtime.MutableState
import pa.h_2
import pa.i_2
import pa.j_2

class ConfirmAction(
    private val onConfirm: (i_2) -> Unit,
    private val dateState: MutableState<h_2>,
    private val timeState: MutableState<j_2>
) : () -> Unit {
    /**
     * Reads both states at click time, so the latest picks are confirmed.
     */
    override fun invoke() {
        val dateTime = i_2(dateState.value, timeState.value)

        onConfirm(dateTime)
    }
}
