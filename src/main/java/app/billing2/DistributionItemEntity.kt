/*
 * Holds one item of a distribution document as plain values, linked to its parent only through the
 * document id.
 */
package app.billing2

/**
 * Nullable fields are optional columns; vat_group_index, measure_unit_id, quantity and both prices
 * are always present.
 */
data class DistributionItemEntity(
    val distribution_document_id: String,
    val article: String?,
    val ean: String?,
    val name: String?,
    val vat_group_index: Int,
    val measure_unit_id: Short,
    val behavior: Int?,
    val quantity: Double,
    val price_incl_vat: Double,
    val price_total_incl_vat: Double,
    val document_cancellation_reference: String?,
    val external_uid: String?,
) {
    /**
     * Formats each field under its column-style name.
     */
    override fun toString(): String =
        "DistributionItemEntity(id=0, distribution_document_id=$distribution_document_id, article=$article, ean=$ean, name=$name, vat_group_index=$vat_group_index, measure_unit_id=$measure_unit_id, behavior=$behavior, quantity=$quantity, price_incl_vat=$price_incl_vat, price_total_incl_vat=$price_total_incl_vat, document_cancellation_reference=$document_cancellation_reference, external_uid=$external_uid)"

    class Adapter
}
