/*
 * Wraps an integer as text field state holding its decimal digits, with the whole text selected so
 * typing replaces it.
 */
package gallatro

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import androidx.compose.ui.text.TextRange as selectionRange

class FzRepCommandGateway(val value: Int) {
    var textState: AutomaticPrintingDelayState

    init {
        val s = value.toString()
        val selection = selectionRange(0, s.length)
        textState = AutomaticPrintingDelayState(s, selection)
    }

}
