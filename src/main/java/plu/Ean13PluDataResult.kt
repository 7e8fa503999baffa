/*
 * Common sealed type for EAN13 PLU results, and every result exposes its compact PLU string.
 */
package plu

sealed interface Ean13PluDataResult : PluDataResult {
    val compactPlu: String
}
