/*
 * Click handler that joins the current date and time states into one LocalDateTime at the moment
 * of the click and passes it to the confirm callback.
 */
package app.datetime.picker

import androidx.compose.runtime.MutableState
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

class ConfirmAction(
    private val onConfirm: (LocalDateTime) -> Unit,
    private val dateState: MutableState<LocalDate>,
    private val timeState: MutableState<LocalTime>
) : () -> Unit {
    override fun invoke() {
        val dateTime = LocalDateTime(dateState.value, timeState.value)

        onConfirm(dateTime)
    }
}
