/*
 * Maps each two-digit EAN13 prefix to its compact PLU length and data offset. Price prefixes use
 * an offset of 100, and weight prefixes keep 1000.
 */
package plu

enum class Ean13Prefix(
    val prefix: String,
    val compactPluLength: Int = 4,
    val dataDecimalPlacesOffset: Int = 1000
) {
    PRICE_21("21", dataDecimalPlacesOffset = 100),
    PRICE_24("24", dataDecimalPlacesOffset = 100),
    /**
     * Only this prefix overrides the compact PLU length, setting it to five instead of four.
     */
    @Suppress("MagicNumber") UNSAFE_PRICE_25("25", 5, 100),
    WEIGHT_23("23"),
    WEIGHT_26("26"),
    WEIGHT_27("27"),
    WEIGHT_28("28"),
    WEIGHT_29("29")
}
