/*
 * Immutable model of one distribution document row. Only id and document_type are non-null. The
 * other fields, including allowed_payment_types as a list, may be absent.
 */
package app.billing2

import kotlinx.datetime.Instant

public data class DistributionDocumentEntity(
    public val id: String,
    public val document_type: Int,
    public val payment_document_type: Int?,
    public val document_number: String?,
    public val date: Instant?,
    public val barcode: String?,
    public val reference: String?,
    public val price_total_incl_vat: Double?,
    public val currency: String?,
    public val allowed_payment_types: List<Int>?,
    public val items_quantity_confirmation: Int?,
    public val text1: String?,
    public val text2: String?,
    public val text3: String?,
    public val text_long1: String?,
    public val implementation_partner_id: Int?,
    public val order_value: Int?
) {
    /**
     * Declares no members, so it holds no column conversions.
     */
    public class Adapter
}
