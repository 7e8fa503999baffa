/*
 * Holds the document date range of a closure, with payment totals for each cashier and an overall
 * total.
 */
package app.closure

import app.datetime.DateTimeValue

data class CashiersClosureData(
    val oldestDocumentDate: DateTimeValue,
    val latestDocumentDate: DateTimeValue,
    val cashierPayments: Map<ClosureCashier, ClosurePayments>,
    val totalPayments: ClosurePayments
)
