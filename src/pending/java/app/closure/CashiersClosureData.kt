package app.closure

import app.common.DocumentDate

/**
 * totalPayments is stored apart from cashierPayments; nothing here ties it to their sum.
 */
data class CashiersClosureData(
    val oldestDocumentDate: DocumentDate,
    val latestDocumentDate: DocumentDate,
    val cashierPayments: Map<ClosureCashier, ClosurePayments>,
    val totalPayments: ClosurePayments
)
