/*
 * Has the same shape as FirstDateCallback but tags each picked LocalDateTime with
 * OverviewSlot.SECOND, so the handler can tell the two inputs apart.
 */
package app.closures.overview

import app.closures.overview.OverviewScreenAction.ConfirmDateTimePickerDialog
import kotlinx.datetime.LocalDateTime

internal data object SecondDateCallback {
    operator fun invoke(onAction: (OverviewScreenAction) -> Unit): (LocalDateTime) -> Unit {
        fun secondDateCallback(date: LocalDateTime) =
            onAction(ConfirmDateTimePickerDialog(OverviewSlot.SECOND, date))
        return ::secondDateCallback
    }
}
