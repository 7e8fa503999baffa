/*
 * Keeps the cash entry from the drawer balance use case in a state flow and derives a formatted
 * text flow from it. refreshBalance reads the use case result map and writes only the cash amount.
 * The private flow passes each emitted number through MonetaryFormatter. stateInWhileSubscribed
 * then shares the text in the view model scope, starting from an empty string.
 */
package garverex.delegate

import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import closure.usecase.GetDrawerBalanceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import payment2.PaymentType

class BalanceVmDelegateImpl(
    private val repository: GetDrawerBalanceUseCase,
    viewModelScope: CoroutineScope,
) : BalanceVmDelegate {

    /**
     * Stays 0.0 until refreshBalance finds a cash amount.
     */
    private val _balance = MutableStateFlow(0.0)
    override val balance: StateFlow<Double>
        get() = _balance

    override val formattedBalance: StateFlow<String> = BalanceFlow(
        balance = _balance
    ).stateInWhileSubscribed(viewModelScope, "")

    override suspend fun refreshBalance() {
        // If the map has no CASH entry, the previous balance is kept.
        repository.invoke()[PaymentType.PaymentMethod.CASH]?.let {
            _balance.value = it
        }
    }

    // Emits every balance value as formatted monetary text.
    private class BalanceFlow(
        private val balance: MutableStateFlow<Double>,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            balance.collect(BalanceAmountCollector(collector))
        }

        private class BalanceAmountCollector<T>(
            private val collector: FlowCollector<String>,
        ) : FlowCollector<T> {
            /**
             * The cast relies on each value being a Number, which holds for the Double values
             * collected from the balance flow.
             */
            override suspend fun emit(value: T) {
                collector.emit(
                    MonetaryFormatter.formatMonetary((value as Number).toDouble())
                )
            }
        }
    }
}
