package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.InterceptPlatformTextInput
import app.keyboard.DisableSoftKeyboardInterceptor

/**
 * Wraps a text field that the on-screen keyboard types into: the fields inside never open the
 * platform soft keyboard.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ContentWrapper(content: @Composable () -> Unit) {
    InterceptPlatformTextInput(DisableSoftKeyboardInterceptor(enabled = true), content)
}
