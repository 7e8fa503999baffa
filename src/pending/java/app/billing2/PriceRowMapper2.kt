/*
 * Builds a PaymentTypeViewEntity from twelve values and gives each argument to the field at the
 * same position, whatever its parameter name, so active goes to prefix and amount goes to qrCode.
 * The last four may be null and pass through as null.
 */
package app.billing2

import kotlin.jvm.functions.Function12

internal object PriceRowMapper2 : Function12<Long, String, Boolean, String, Double, Boolean,
    Boolean, Boolean, Int?, Long?, String?, Double?, PaymentTypeViewEntity> {
  override fun invoke(
    id: Long,
    name: String,
    active: Boolean,
    currency: String,
    amount: Double,
    toBePaid: Boolean,
    cashReturnAllowed: Boolean,
    codeRequired: Boolean,
    documentType: Int?,
    defaultBankAccountId: Long?,
    fiscalPrinterType: String?,
    amount2: Double?
  ): PaymentTypeViewEntity = PaymentTypeViewEntity(
    id = id,
    code = name,
    prefix = active,
    ownName = currency,
    qrCode = amount,
    maxValue = toBePaid,
    preferredValue = cashReturnAllowed,
    combinedPayments = codeRequired,
    documentType = documentType,
    subPaymentId = defaultBankAccountId,
    subPaymentName = fiscalPrinterType,
    subPaymentValue = amount2
  )
}
