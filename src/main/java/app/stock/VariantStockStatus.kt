/*
 * One variant's available quantity, with display text computed at construction.
 */
package app.stock

import app.format.FormatDoubleUseCase

data class VariantStockStatus(
    val ean: String?,
    val characteristic1: String?,
    val characteristic2: String?,
    val characteristic3: String?,
    val measureUnitName: String?,
    val availableQuantity: Double?,
) {
    /**
     * Always three slots; null or empty shows '–', e.g. red, null, L gives "red | – | L".
     */
    val characteristicsText: String = listOf(characteristic1, characteristic2, characteristic3)
        .joinToString(" | ") { if (it.isNullOrEmpty()) "–" else it }

    /**
     * Null quantity shows '–'.
     */
    val quantityText: String = availableQuantity?.let { FormatDoubleUseCase.formatDouble(it, true) } ?: "–"

    constructor() : this(null, null, null, null, null, null)
}
