/*
 * Passes the text field's FocusRequester to delayedRequestFocus; call it from a coroutine.
 */
package app.inputdialog

import androidx.compose.ui.focus.FocusRequester
import app.common.presentation.delayedRequestFocus

suspend fun launchScanDialog(
    viewState: FocusRequester
) = delayedRequestFocus(viewState)
