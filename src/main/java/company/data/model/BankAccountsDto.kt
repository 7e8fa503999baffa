/*
 * Serializable wrapper that holds the list of bank account records under "bankAccounts".
 */
package company.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankAccountsDto(
    val bankAccounts: List<BankAccountDto>,
)
