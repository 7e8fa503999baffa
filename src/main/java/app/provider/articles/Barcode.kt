/*
 * Describes one barcode of an article: its EAN plus an optional package quantity, measure unit id
 * and serial-number flag, compared by value over all five properties.
 */
package app.provider.articles

class Barcode(
    val barcodeId: Long,
    val ean: String,
    val packageQuantity: Int?,
    val measureUnitId: MeasureUnit.MeasureUnitId?,
    val serialNumberRequired: Boolean?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Barcode) return false

        if (barcodeId != other.barcodeId) return false
        if (ean != other.ean) return false
        if (packageQuantity != other.packageQuantity) return false
        if (measureUnitId != other.measureUnitId) return false
        if (serialNumberRequired != other.serialNumberRequired) return false

        return true
    }

    /**
     * Null optional fields add 0, and the measure unit id adds its raw value, so a unit id of 0
     * hashes like a missing one while equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = barcodeId.hashCode()
        result = 31 * result + ean.hashCode()
        result = 31 * result + (packageQuantity ?: 0)
        result = 31 * result + (measureUnitId?.value ?: 0)
        result = 31 * result + (serialNumberRequired?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Barcode(id=$barcodeId, ean=$ean, packageQuantity=$packageQuantity, measureUnitId=$measureUnitId, serialNumberRequired=$serialNumberRequired)"
    }
}
