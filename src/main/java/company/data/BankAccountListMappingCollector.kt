/*
 * Passes every LoadState on to the wrapped collector in arrival order, rebuilding each Success
 * list account by account and carrying the Failure type or the Loading object over unchanged.
 */
package company.data

import app.bankaccount.BankAccount
import app.status.LoadState
import app.bankaccount.BankAccount as BankAccountEntity
import kotlinx.coroutines.flow.FlowCollector

class BankAccountListMappingCollector<T>(private val collector: FlowCollector<LoadState<List<BankAccount>, *>>) :
    FlowCollector<LoadState<List<BankAccountEntity>, *>> {
    override suspend fun emit(value: LoadState<List<BankAccountEntity>, *>) {
        val mapped = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.map {
                    // Only iban, name, swift and active are copied into each new account, so two
                    // accounts in give two new accounts out, in the same order.
                    BankAccount(
                        it.iban,
                        it.name,
                        it.swift,
                        it.active
                    )
                }
            )

            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }

        collector.emit(mapped)
    }
}
