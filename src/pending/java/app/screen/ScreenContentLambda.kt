/*
 * Wraps a call to ClosuresSettingsContent as a no-argument composable function object and passes
 * the three stored values through unchanged.
 */
package app.screen

import androidx.compose.runtime.Composable
import closures.ActionForwarder
import closures.ScreenState
import checkout.summary.ClosuresSettingsContent
import app.settings.ClosuresPaymentsSettingsUiState

/**
 * Holds the values until the function is invoked during composition.
 */
class ScreenContentLambda(private val content: ClosuresPaymentsSettingsUiState, private val onAction: ActionForwarder, private val state: ScreenState) :
    () -> Unit {
    @Composable
    override fun invoke() {
        ClosuresSettingsContent(
            content = content,
            onAction = onAction,
            state = state,
        )
    }
}
