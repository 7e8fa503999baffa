/*
 * Suspends on delayedRequestFocus for the given requester, so the credential header's launched
 * effect can call it.
 */
package app.auth.credential

import androidx.compose.ui.focus.FocusRequester
import app.common.presentation.delayedRequestFocus

suspend fun credentialHeaderSuspendLambda(focusRequester: FocusRequester): Unit {
    delayedRequestFocus(focusRequester)
}
