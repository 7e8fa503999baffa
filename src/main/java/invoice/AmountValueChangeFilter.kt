/*
 * Callable that forwards each text field value to onValueChange only when enabled is false.
 */
package invoice

import androidx.compose.ui.text.input.TextFieldValue

class AmountValueChangeFilter(
    private val onValueChange: (TextFieldValue) -> Unit,
    val enabled: Boolean
): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        if (!enabled) onValueChange(it)
    }
}
