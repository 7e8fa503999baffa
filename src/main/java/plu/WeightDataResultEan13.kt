/*
 * EAN13 result that pairs a compact PLU with its weight, and equality compares both fields.
 */
package plu

data class WeightDataResultEan13(override val compactPlu: String, val weight: Double) : Ean13PluDataResult
