/*
 * Moves focus forward and returns Unit, so a keyboard Next action can hand focus to the following
 * field.
 */
package app.address

/**
 * Calls onDismiss.moveFocus(androidx.compose.ui.focus.FocusDirection.Next) and ignores its argument.
 */
class DismissHandler(
    val onDismiss: androidx.compose.ui.focus.FocusManager,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        onDismiss.moveFocus(androidx.compose.ui.focus.FocusDirection.Next)
        return Unit
    }
}
