/*
 * Detects offline payment methods and copies PaymentType fields into a BillPayment summary.
 */
package app.payment.methods

import app.bill.BillPayment
import payment2.PaymentType

/**
 * True if any entry is CASH, CHEQUE or MEAL_TICKET; an empty list gives false.
 */
fun containsOfflinePayment(paymentMethods: ArrayList<PaymentType.PaymentMethod>) =
    paymentMethods.takeIf { it.isNotEmpty() }?.any { it == PaymentType.PaymentMethod.CASH || it == PaymentType.PaymentMethod.CHEQUE || it == PaymentType.PaymentMethod.MEAL_TICKET } == true

fun PaymentType.toSummary() = BillPayment.PaymentTypeInfo(
    type,
    name,
    cashReturnAllowed,
    nonTaxable,
    combinedPayments,
    documentType
)
