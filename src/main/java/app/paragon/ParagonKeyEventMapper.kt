/*
 * Forwards every keyboard action to the handler as an OnKeyboardEvent action, returning nothing.
 */
package app.paragon

import app.keyboard.KeyboardAction

class ParagonKeyEventMapper(handler: (ParagonScreenAction) -> Unit) :
    (KeyboardAction) -> Unit {
    private val presenter = handler

    override fun invoke(keyEvent: KeyboardAction) {
        presenter(ParagonScreenAction.OnKeyboardEvent(keyEvent))
    }
}
