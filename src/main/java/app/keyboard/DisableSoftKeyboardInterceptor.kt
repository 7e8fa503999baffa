/*
 * Compose text-input interceptor that either blocks the platform input method or passes each
 * request on, as chosen by enabled when it is built.
 */
package app.keyboard

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSession
import kotlinx.coroutines.awaitCancellation

@OptIn(ExperimentalComposeUiApi::class)
class DisableSoftKeyboardInterceptor(val enabled: Boolean) : PlatformTextInputInterceptor {
    override suspend fun interceptStartInputMethod(
        session: PlatformTextInputMethodRequest,
        chain: PlatformTextInputSession,
    ): Nothing {
        if (enabled) {
            // Suspend until cancelled so the platform input method is never started.
            awaitCancellation()
        } else {
            // startInputMethod also returns Nothing, so this branch fits the Nothing return type;
            // neither branch returns normally.
            chain.startInputMethod(session)
        }
    }
}
