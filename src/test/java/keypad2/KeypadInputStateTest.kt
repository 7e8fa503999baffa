/*
 * Feeds key actions to KeypadInputState and checks its text.
 */
package keypad2

import app.keyboard.CancelAction
import app.keyboard.DeleteAction
import app.keyboard.KeyboardAction.NumberAction
import app.keyboard.MultiplyAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The PLU keypad builds "quantity*PLU" input from key presses. */
class KeypadInputStateTest {

    @Test
    fun keysBuildQuantityTimesPluWithOneAsteriskAndDeleteRemovesLastCharacter() {
        val state = KeypadInputState()
        state.onKeyEvent(NumberAction(2, 1))
        state.onKeyEvent(MultiplyAction)
        state.onKeyEvent(MultiplyAction)
        state.onKeyEvent(NumberAction(0, 2))
        state.onKeyEvent(NumberAction(5, 1))
        state.onKeyEvent(DeleteAction)

        assertEquals("2*00", state.text)
    }

    @Test
    fun maxLengthStopsDigitsAndCancelEmptiesTheInput() {
        val state = KeypadInputState(maxLength = 2)
        // Three presses with maxLength 2: the third 7 is dropped, which leaves "77".
        repeat(3) { state.onKeyEvent(NumberAction(7, 1)) }
        assertEquals("77", state.text)

        state.onKeyEvent(CancelAction)
        // Cancel resets the text to null, not to an empty string.
        assertNull(state.text)
    }
}
