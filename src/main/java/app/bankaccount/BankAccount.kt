/*
 * Holds one bank account's IBAN, name, SWIFT code and active flag.
 */
package app.bankaccount

data class BankAccount(
    val iban: String,
    val name: String,
    val swift: String,
    val active: Boolean
)
