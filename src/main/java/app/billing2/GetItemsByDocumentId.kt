/*
 * Holds one distribution document item row together with its joined measure unit columns, and
 * exposes camelCase read-only views of its snake_case fields.
 */
package app.billing2

data class GetItemsByDocumentId(
    val id: Long,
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
    val measure_unit_id_: Short?,
    val measure_unit_name: String?,
    val measure_unit_decimal_places: Int?,
    val measure_unit_default_value: Int?,
    val measure_unit_type: Int?
) {
    /**
     * These body getters are recomputed from the constructor fields on each read. Because they sit
     * outside the primary constructor, they take no part in equals, hashCode, copy or componentN.
     */
    val vatGroupIndex: Int get() = vat_group_index
    /**
     * Returns the non-null measure_unit_id, not the nullable joined measure_unit_id_.
     */
    val measureUnitId: Short get() = measure_unit_id
    val measureUnitName: String? get() = measure_unit_name
    val measureUnitDecimalPlaces: Int? get() = measure_unit_decimal_places
    val measureUnitDefaultValue: Int? get() = measure_unit_default_value
    val measureUnitType: Int? get() = measure_unit_type
    val priceInclVat: Double get() = price_incl_vat
    val priceTotalInclVat: Double get() = price_total_incl_vat
    val documentCancellationReference: String? get() = document_cancellation_reference
}

/** The name the distribution item flow reads this row under. */
typealias DocumentItemRow = GetItemsByDocumentId
