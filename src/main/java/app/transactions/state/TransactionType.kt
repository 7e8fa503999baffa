/*
 * Names the two kinds of transaction a screen can mark as active.
 */
package app.transactions.state

enum class TransactionType {
    DEPOSIT, WITHDRAW
}
