/*
 * Turns optional keyboard actions into OnKeyboardEvent actions and reports with its result whether
 * an action was forwarded.
 */
package app.paragon

import app.keyboard.KeyboardAction

internal class ParagonKeyEventHandler(private val handler: (ParagonScreenAction) -> Unit) :
    (KeyboardAction?) -> Boolean {

    override fun invoke(keyEvent: KeyboardAction?): Boolean {
        // A null action reaches no handler and makes the call return false.
        keyEvent?.let {
            handler(ParagonScreenAction.OnKeyboardEvent(it))
            return true
        }
        return false
    }
}
