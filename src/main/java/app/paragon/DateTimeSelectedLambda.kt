/*
 * Wraps a date-time picker's result, null included, in a SelectDateTime action and forwards it to
 * the screen handler.
 */
package app.paragon

import app.datepicker.DateTimePickerValue

internal class DateTimeSelectedLambda(
    private val handler: ParagonActionReference
) : (DateTimePickerValue?) -> Unit {
    override fun invoke(
        dateTime: DateTimePickerValue?
    ) {
        handler.invoke(
            ParagonScreenAction.SelectDateTime(dateTime = dateTime)
        )
    }
}
