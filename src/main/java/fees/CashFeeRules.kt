/*
 * Supplies rounding configurations by country code. Each configuration pairs default rounding
 * params with per-category overrides, such as cash rounded to coarser steps.
 */
package fees

import app.rounding2.Category
import app.rounding2.RoundingConfig
import app.rounding2.RoundingParams

object CashFeeRules {

    val defaultRules =
        RoundingConfig(
            defaultRoundingParams = RoundingParams(decimalPlaces = 2, granularity = 0.01),
            categoryAndParams = mapOf(Category.CASH to RoundingParams(decimalPlaces = 2, granularity = 0.05)),
        )

    /**
     * Codes match case-insensitively, so "hu" gets the HU rules. SK reuses defaultRules, and any
     * other code gets whatever RoundingConfig() defaults to.
     */
    fun forCountry(countryCode: String): RoundingConfig = when {
        countryCode.equals("HU", ignoreCase = true) -> RoundingConfig(
            defaultRoundingParams = RoundingParams(decimalPlaces = 0, granularity = 1.0),
            categoryAndParams = mapOf(
                Category.CASH to RoundingParams(decimalPlaces = 0, granularity = 5.0),
            ),
        )
        // Cash and OTHER round to whole units here, while the remaining categories keep two
        // decimals at 0.01.
        countryCode.equals("CZ", ignoreCase = true) -> RoundingConfig(
            defaultRoundingParams = RoundingParams(decimalPlaces = 2, granularity = 0.01),
            categoryAndParams = mapOf(
                Category.CASH to RoundingParams(decimalPlaces = 0, granularity = 1.0),
                Category.OTHER to RoundingParams(decimalPlaces = 0, granularity = 1.0),
            ),
        )
        countryCode.equals("SK", ignoreCase = true) -> defaultRules
        else -> RoundingConfig()
    }

}
