/*
 * Declares four fixed keys: date, number, price and type.
 */
package designation

internal enum class DocumentSortKey {
    DATE,
    NUMBER,
    PRICE,
    TYPE,
}
