package app.billing2

/** One row of barcodeEntity: an EAN of an article, with its own unit and package quantity. */
data class BarcodeEntity(
    val id: Long,
    val article_id: Long,
    val ean: String,
    val chr_1: String?,
    val chr_2: String?,
    val name: String?,
    val measure_unit_id: Short?,
    val package_quantity: Short?,
    val serial_number_enabled: Boolean?,
    val serial_number_mask: String?,
    val order_value: Int?,
    val active: Boolean,
) {
    /** barcodeEntity declares no column adapters. */
    class Adapter
}
