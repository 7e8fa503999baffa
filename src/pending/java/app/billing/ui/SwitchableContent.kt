package app.billing.ui

import androidx.compose.runtime.Composer
import app.runtime.updateChangedFlags
import app.transactions.state.TransactionsScreenUiState
import gallatro.GallaTroScreenUiState
import gallatro.ui.DepositEvent

/**
 * Restart callback that recomposes either the transfer sheet content or the
 * deposit event content for [target], depending on [mode].
 */
internal class SwitchableContent(
    private val flags: Int,
    private val mode: Int,
    private val target: Any,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        val updatedFlags: Int
        // Mode 0 expects a TransactionsScreenUiState target, and any other mode a
        // GallaTroScreenUiState. A mismatched target fails the cast.
        when (mode) {
            0 -> {
                // The incoming changed value is ignored. The saved flags, with the lowest bit set,
                // are passed on.
                updatedFlags = updateChangedFlags(flags or 1)
                val transactionsState = target as TransactionsScreenUiState
                TransferSheetContent(transactionsState, composer, updatedFlags)
            }

            else -> {
                updatedFlags = updateChangedFlags(flags or 1)
                val gallaTroUiState = target as GallaTroScreenUiState
                DepositEvent(gallaTroUiState, composer, updatedFlags)
            }
        }
    }
}
