/*
 * Turns onAction into a date handler that sends each picked LocalDateTime as
 * ConfirmDateTimePickerDialog tagged with OverviewSlot.FIRST.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ConfirmDateTimePickerDialog
import kotlinx.datetime.LocalDateTime

internal data object FirstDateCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): (LocalDateTime) -> Unit {
        fun firstDateCallback(date: LocalDateTime) =
            onAction(ConfirmDateTimePickerDialog(OverviewSlot.FIRST, date))
        return ::firstDateCallback
    }
}
