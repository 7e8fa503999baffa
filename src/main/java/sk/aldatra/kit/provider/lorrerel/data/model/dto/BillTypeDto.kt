/*
 * Serializable enum of bill kinds; kotlinx.serialization encodes each constant by its declared
 * name by default.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
enum class BillTypeDto {
    SALE,
    SALE_RETURN,
    DEPOSIT,
    WITHDRAW,
    NON_TAX,
    SALE_CANCELLATION,
    INVOICE,
    INVOICE_CANCELLATION,
    SIMPLIFIED_INVOICE,
}
