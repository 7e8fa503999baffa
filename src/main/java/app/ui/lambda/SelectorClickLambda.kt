package app.ui.lambda

import app.datepicker.DialogVisibilityState

/**
 * Click handler of a form's time selector: kind 1, the only kind that callers use, opens the time
 * dialog of the receiver (a date and time picker's DialogVisibilityState).
 */
class SelectorClickLambda(private val kind: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as DialogVisibilityState).showTimeDialog()
    }
}
