package synchronization2

import kotlinx.coroutines.launch

/**
 * Synchronize bank accounts from trigger provider event
 */
class BankAccountsSynchronizer(private val service: SynchronizationServiceImpl) {

    /**
     * Returns without waiting, and the job runs in service.scope.
     */
    fun synchronizeBankAccounts() {
        service.scope.launch { service.bankAccountsSync() }
    }
}
