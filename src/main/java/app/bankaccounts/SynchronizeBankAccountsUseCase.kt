/*
 * Runs bank-account synchronization for the current serial number and reports whether it
 * succeeded.
 */
package app.bankaccounts

import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import company.data.CompanyRepositoryImpl
import app.flow.successOrNull
import app.flow.successOrNull
import kotlinx.coroutines.flow.first

class SynchronizeBankAccountsUseCase(
    private val config: SerialNumberRepositoryImpl,
    private val scope: CompanyRepositoryImpl,
    projectConfig: ProjectConfig) {

    suspend operator fun invoke() : Boolean {

        // Without a serial number, the call returns false before any synchronization request is
        // made.
        val serialNumber = config.serialNumberFlow
            .successOrNull()
            ?: return false

        // Only the first emission counts, and a non-null value means true; a flow that completes
        // empty makes first() throw.
        return scope
            .synchronizeBankAccounts("ExampleMobile", serialNumber)
            .first() != null
    }
}
