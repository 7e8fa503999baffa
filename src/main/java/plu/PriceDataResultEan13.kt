/*
 * EAN13 result that pairs a compact PLU with its price, and equality compares both fields.
 */
package plu

data class PriceDataResultEan13(override val compactPlu: String, val price: Double) : Ean13PluDataResult
