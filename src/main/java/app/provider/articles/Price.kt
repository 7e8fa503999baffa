/*
 * Holds one price of an article: the amount including VAT, a netto flag, and an optional price
 * code, EAN and two barcode characters, compared by value over all seven properties.
 */
package app.provider.articles

class Price(
    val priceId: Long,
    val priceInclVat: Double,
    val isNetto: Boolean,
    val priceCodeId: Short?,
    val ean: String?,
    val barcodeChar1: String?,
    val barcodeChar2: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Price) return false

        if (priceId != other.priceId) return false
        // Compares the amounts with compareTo instead of ==, so two NaN prices count as equal and
        // 0.0 differs from -0.0, matching how Double.hashCode treats them.
        if ((priceInclVat compareTo other.priceInclVat) != 0) return false
        if (isNetto != other.isNetto) return false
        if (priceCodeId != other.priceCodeId) return false
        if (ean != other.ean) return false
        if (barcodeChar1 != other.barcodeChar1) return false
        if (barcodeChar2 != other.barcodeChar2) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priceId.hashCode()
        // Double.hashCode works from the value's bit pattern, so it agrees with the compareTo
        // check in equals.
        result = 31 * result + priceInclVat.hashCode()
        result = 31 * result + isNetto.hashCode()
        result = 31 * result + (priceCodeId?.hashCode() ?: 0)
        result = 31 * result + (ean?.hashCode() ?: 0)
        result = 31 * result + (barcodeChar1?.hashCode() ?: 0)
        result = 31 * result + (barcodeChar2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Price(id=$priceId, priceInclVat=$priceInclVat, isNetto=$isNetto, priceCodeId=$priceCodeId, ean=$ean, barcodeChar1=$barcodeChar1, barcodeChar2=$barcodeChar2)"
    }
}
