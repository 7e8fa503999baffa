/*
 * Serializable bank account record with IBAN, name, SWIFT code and an active flag.
 */
package company.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankAccountDto(
    val iban: String,
    val name: String,
    val swift: String,
    val active: Boolean,
)
