package app.indicator

import app.keyboard.KeyboardAction.NumberAction
import org.junit.Assert.assertEquals
import org.junit.Test

/** The selected initial text of a numeric entry is replaced by the first digit typed. */
class NumberInputStateTest {

    @Test
    fun aDigitReplacesTheSelectedInitialTextAtTheLengthCap() {
        val state = NumberInputState("12", maxLength = 2)
        state.onKeyEvent(NumberAction(5, 1))

        assertEquals("5", state.value.text)
    }
}
