/*
 * Builds the transfer sheet title from the transactions UI state. The title is the operation name
 * for the active transaction type, followed by the selected reason in parentheses when that reason
 * is not empty. It is shown with the current subtitle value through SheetTitle. Compose invokes
 * this object as a composable lambda. Nothing is drawn when there is no active transaction or when
 * neither screen has reason state.
 */
package app.billing.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.R
import app.evvovio.ReasonKey
import app.reason.ui.SheetTitle
import app.transactions.state.TransactionType
import app.transactions.state.TransactionsScreenUiState
import layout.StringResources
import reason.ui.ReasonIcons

/**
 * Composable content that shows the operation title, followed by the selected
 * reason in parentheses when it is not empty, together with the subtitle.
 */
internal class TransferTitle(
    private val config: TransactionsScreenUiState,
    private val subtitleState: State<String>,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the changed flags show no relevant change and the composer is skipping, the earlier
        // output is kept instead of being rebuilt.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val uiErrorState = this.config.activeTransaction
            if (uiErrorState != null) {
                // The withdraw screen's reason state wins over the deposit screen's one.
                val reasonState =
                    this.config.withdrawScreenUiState?.reasonUiState
                        ?: this.config.depositScreenUiState?.reasonUiState
                if (reasonState != null) {
                    val string = when (uiErrorState) {
                        TransactionType.DEPOSIT -> StringResources.getString(composer, R.string.deposit)
                        TransactionType.WITHDRAW -> StringResources.getString(composer, R.string.withdraw)
                    }
                    val imageVector = ReasonIcons.cancelIcon
                    val localStringBuilder = StringBuilder()
                    localStringBuilder.append(string)
                    val reason = reasonState.selectedReason
                    // A custom reason uses the text the user typed, and a default reason uses its
                    // item label.
                    val stringBuilder =
                        when (reason) {
                            is ReasonKey.CustomReasonKey -> reasonState.customReasonInput.content.text
                            is ReasonKey.DefaultReasonKey -> reason.item.label
                            null -> ""
                        }
                    // An empty reason, including the case with no selected reason, becomes null,
                    // so no empty parentheses are appended.
                    val reasonStr = stringBuilder.takeIf { it.length > 0 }
                    if (reasonStr != null) {
                        // For example, an operation string "Withdraw" with reason "Rent" gives the
                        // title "Withdraw (Rent)".
                        localStringBuilder.append(" ($reasonStr)")
                    }
                    val title = localStringBuilder.toString()
                    SheetTitle(
                        title,
                        subtitleState.value,
                        composer,
                        0
                    )
                }
            }
        }
    }
}
