/*
 * Turns a stored numeric bill type code into its BillType by comparing it with each known type's
 * code. The companion creates one shared resolver and one ReservedHolderImpl when BillTypes is
 * first used.
 */
package bills.data

import app.bill.BillType

class BillTypes {
    companion object {
        val typeResolver = BillTypeResolverImpl()
        val reservedHolder = ReservedHolderImpl()
    }
    class BillTypeResolverImpl {
        /**
         * The argument is cast to Number, so Int and Long codes both work, while a non-number
         * throws ClassCastException. Types are tried in order and the first code that sameCode
         * matches wins, so a code equal to Sale's returns Sale. An unmatched code throws
         * IllegalArgumentException.
         */
        fun resolve(typeCode: Any): BillType {
            val code = (typeCode as Number).toLong()
            return when {
                BillType.BillTypeCodes.sameCode(code, BillType.Sale.typeCode) -> BillType.Sale
                BillType.BillTypeCodes.sameCode(code, BillType.SaleReturn.typeCode) -> BillType.SaleReturn
                BillType.BillTypeCodes.sameCode(code, BillType.Deposit.typeCode) -> BillType.Deposit
                BillType.BillTypeCodes.sameCode(code, BillType.Withdraw.typeCode) -> BillType.Withdraw
                BillType.BillTypeCodes.sameCode(code, BillType.NonTax.typeCode) -> BillType.NonTax
                BillType.BillTypeCodes.sameCode(code, BillType.SaleCancellation.typeCode) -> BillType.SaleCancellation
                BillType.BillTypeCodes.sameCode(code, BillType.Invoice.typeCode) -> BillType.Invoice
                BillType.BillTypeCodes.sameCode(code, BillType.InvoiceCancellation.typeCode) -> BillType.InvoiceCancellation
                BillType.BillTypeCodes.sameCode(code, BillType.SimplifiedInvoice.typeCode) -> BillType.SimplifiedInvoice
                else -> throw IllegalArgumentException("Unknown bill type id")
            }
        }
    }
    class ReservedHolderImpl
}
