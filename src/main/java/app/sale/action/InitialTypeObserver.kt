/*
 * Reads each settings flow once with first() and writes the starting selection into the view
 * model's selectedType; later emissions are not followed.
 */
package app.sale.action

import app.settings4.SettingsStore
import app.transactions.state.TransactionType.DEPOSIT
import app.transactions.state.TransactionType.WITHDRAW
import kotlinx.coroutines.flow.first

// Preselects the first transaction type that the remote settings enable
internal class InitialTypeObserver(
    private val repository: SettingsStore,
    private val viewModel: TransactionsScreenViewModel
) {
    suspend fun run() {

        // Deposit is checked first and returns early, so it wins when both flags are true.
        if (repository.observeEmail().first()) {
            viewModel.selectedType.value = DEPOSIT
            return
        }

        // When neither flag is true, the selection is left as it was, which is null at creation.
        if (repository.observeRecent().first()) viewModel.selectedType.value = WITHDRAW
    }
}
