/*
 * Suspend function that asks the given FocusRequester to take focus.
 */
package app.paragon

import androidx.compose.ui.focus.FocusRequester

suspend fun RequestFocusEffect(
    focusRequester: FocusRequester
) {
    focusRequester.requestFocus()
}
