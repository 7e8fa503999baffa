package withdraw.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import withdrawal.state.WithdrawScreenUiState
import reason.ui.ReasonEvent as ReasonComponentAction
import app.reason.ui.showStatefulField
import app.keyboard.KeyboardAction
import app.keyboard.ButtonMode
import app.keyboard.KeyboardPanel
import app.components.DefaultSpacer as FooterSpacer
import app.components.DefaultSpacer as HeaderSpacer
import app.dimens.LocalSpacing

/**
 * Stacks the amount field, an optional reason field and the keyboard from top to bottom. All state
 * and callbacks come from the caller, so nothing here is remembered.
 */
@Composable
internal fun WithdrawScreenContent(
    state: WithdrawScreenUiState,
    isInputPreselected: Boolean,
    onInputPreselectedState: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    onReasonAction: (ReasonComponentAction) -> Unit,
    onKeyEventListener: (KeyboardAction) -> Unit,
) {
    Box(
        modifier = Modifier
            // Fill the whole width of the parent layout
            .fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
        ) {
            HeaderSpacer()
            // Text input container for the amount value
            AmountInputField(
                Modifier.padding(horizontal = LocalSpacing.current.medium),
                state,
                isInputPreselected,
                onInputPreselectedState,
                focusRequester,
                onKeyEventListener,
            )
            // ---- REASON UI ----
            if (state.reasonUiState.reasons.isNotEmpty()) {
                // weight(1f) lets the reason field take the leftover height of the Column, which
                // keeps the keyboard at the bottom.
                showStatefulField(
                    Modifier
                        .padding(horizontal = LocalSpacing.current.medium)
                        .weight(1f),
                    state.reasonUiState,
                    onReasonAction,
                )
            } else {
                // With no reasons, the footer spacer stands in for the reason field above the
                // keyboard.
                FooterSpacer()
            }
            // Keyboard container panel
            KeyboardPanel(
                onKeyEventListener,
                mode = ButtonMode.DefaultMode,
            )
        }
    }
}
