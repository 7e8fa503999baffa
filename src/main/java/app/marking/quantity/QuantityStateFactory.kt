/*
 * Supplies the starting keypad state for the quantity input, wrapped as MutableState for
 * rememberSaveable.
 */
package app.marking.quantity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import keypad2.KeypadInputState

object QuantityStateFactory : () -> MutableState<KeypadInputState> {
    override fun invoke(): MutableState<KeypadInputState> = mutableStateOf(KeypadInputState(0))
}
