/*
 * Checks a quantity against an article's maximum sale quantity and a scale limit from
 * SettingsStore.
 */
package app.bills.validation

import app.settings4.SettingsStore
import kotlin.math.abs

class MaxQuantityValidator(
    private val settings: SettingsStore,
) {

    sealed interface ValidationResult {
        data object Valid : ValidationResult
        data class MaxQuantityExceeded(val maxAllowedQuantity: Double) : ValidationResult
    }

    /**
     * Compares the absolute value and checks the article maximum first. For example, quantity -12
     * with maximum 10 and scale 5 reports 10, while 7 reports 5.
     */
    fun validate(quantity: Double, maxSaleQuantity: Double?): ValidationResult {
        val scale = settings.getScale()

        maxSaleQuantity ?: return if (abs(quantity) > scale) ValidationResult.MaxQuantityExceeded(scale)
        else ValidationResult.Valid

        return if (abs(quantity) > maxSaleQuantity) ValidationResult.MaxQuantityExceeded(
            maxSaleQuantity
        ) else if (abs(quantity) > scale) ValidationResult.MaxQuantityExceeded(scale)
        else
            ValidationResult.Valid
    }
}
