package garverex.delegate

import ha.e0_2
import ha.g0_2

/**
 * Raw and formatted drawer balance, plus a suspending reload of both.
 */
interface BalanceVmDelegate {
    val balance: e0_2<Double>
    val formattedBalance: g0_2<String>
    suspend fun refreshBalance()
}
