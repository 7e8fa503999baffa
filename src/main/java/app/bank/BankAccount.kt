/*
 * Value holder for one bank account: IBAN, name, SWIFT code and active flag.
 */
package app.bank

data class BankAccount(
    val iban: String,
    val name: String,
    val swift: String,
    val active: Boolean,
)
