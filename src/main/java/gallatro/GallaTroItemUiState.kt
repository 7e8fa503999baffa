/*
 * Holds one coin row: its value, its counted coins and its formatted total, all starting at zero.
 */
package gallatro

import app.currency.MonetaryFormatter

data class GallaTroItemUiState(
    val coinValue: Double = 0.0,
    val count: Int = 0,
    val sum: String = MonetaryFormatter.formatMonetary(value = 0.0)
)
