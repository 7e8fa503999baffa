/*
 * Returns a lambda that sets the given state to true each time it is called.
 */
package checkout.presentation

import androidx.compose.runtime.MutableState

fun setPrintingTrueLambda(printingState: MutableState<Boolean>) =
    { printingState.value = true }
