/*
 * Names the two document kinds: daily closures and cash withdrawals.
 */
package app.document2

enum class DocumentType {
    DAILY_CLOSURE,
    CASH_WITHDRAWAL,
}
