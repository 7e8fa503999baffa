/*
 * Gives each document kind a fixed numeric code through Numbered, with UNKNOWN set to -1.
 */
package app.document

import app.flow.Numbered

enum class DocumentType(override val number: Int) : Numbered {
    UNKNOWN(-1),
    SALE(0),
    SALE_CANCELLATION_OR_RETURN(1),
    INVOICE_PAYMENT(10),
    INVOICE(12),
    /**
     * This is declared after INVOICE, so ordinal order does not follow number order.
     */
    INVOICE_PAYMENT_CANCELLATION(11),
    DELIVERY_NOTE(40)
}
