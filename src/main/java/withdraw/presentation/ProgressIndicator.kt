/*
 * Draws the state's trailing icon text as a single plain Text.
 */
package withdraw.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import withdrawal.state.WithdrawScreenUiState

@Composable
fun ProgressIndicator(state: WithdrawScreenUiState) {
    Text(state.trailingIconText)
}
