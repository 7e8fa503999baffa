/*
 * Only Sale or NonTax bills that are not skipped and whose amount isNegative reports as false
 * count as eligible.
 */
package app.bill

import app.flow.isNegative

fun isEligible(
    billType: BillType,
    isSkipped: Boolean,
    amount: Double,
): Boolean {
    val amountEligibility = amount.isNegative().not()
    val billTypeEligibility: Boolean = billType in listOf(
        BillType.Sale,
        BillType.NonTax,
    )

    return billTypeEligibility && isSkipped.not() && amountEligibility
}
