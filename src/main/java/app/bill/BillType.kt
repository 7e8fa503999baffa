package app.bill

/**
 * The kind of a bill. typeCode is the number the bill table stores in its type column.
 */
sealed class BillType(val typeCode: Long) {
    data object Sale : BillType(0)
    data object SaleReturn : BillType(1)
    data object Deposit : BillType(2)
    data object Withdraw : BillType(3)
    data object NonTax : BillType(4)
    data object SaleCancellation : BillType(5)
    data object Invoice : BillType(6)
    data object InvoiceCancellation : BillType(7)
    data object SimplifiedInvoice : BillType(8)

    fun isReturn(): Boolean = this == SaleReturn

    fun supportsNonTaxDocument(): Boolean = this == NonTax

    /** A non-tax bill is paid with a non-taxable payment type, which its corrections must reuse. */
    fun hasRecordedPayments(): Boolean = this == NonTax

    object BillTypeCodes {
        fun sameCode(code: Long, typeCode: Long): Boolean = code == typeCode
    }
}

fun BillType.isInvoiceOrCancellation(): Boolean =
    this == BillType.Invoice || this == BillType.InvoiceCancellation
