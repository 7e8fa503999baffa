/*
 * Exposes a balance as a number and as text, refreshed by a suspending call.
 */
package garverex.delegate

import kotlinx.coroutines.flow.StateFlow

interface BalanceVmDelegate {
    val balance: StateFlow<Double>
    val formattedBalance: StateFlow<String>
    suspend fun refreshBalance()
}
