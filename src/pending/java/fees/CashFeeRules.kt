package fees

import app.rounding2.Category
import app.rounding2.RoundingConfig
import app.rounding2.RoundingParams

object CashFeeRules {

    /**
     * Cash uses a 0.05 step at two decimals; every other category uses 0.01.
     */
    val defaultRules =
        RoundingConfig(
            default = RoundingParams(decimals = 2, stepDecimal = 0.01),
            perCategory = mapOf(Category.CASH to RoundingParams(decimals = 2, stepDecimal = 0.05)),
        )

    /**
     * Codes match ignoring case; SK reuses defaultRules and unrecognised codes get a default
     * RoundingConfig.
     */
    fun forCountry(countryCode: String): RoundingConfig = when {
        countryCode.equals("HU", ignoreCase = true) -> RoundingConfig(
            default = RoundingParams(decimals = 0, stepDecimal = 1.0),
            perCategory = mapOf(
                Category.CASH to RoundingParams(decimals = 0, stepDecimal = 5.0),
            ),
        )
        countryCode.equals("CZ", ignoreCase = true) -> RoundingConfig(
            default = RoundingParams(decimals = 2, stepDecimal = 0.01),
            perCategory = mapOf(
                Category.CASH to RoundingParams(decimals = 0, stepDecimal = 1.0),
                Category.OTHER to RoundingParams(decimals = 0, stepDecimal = 1.0),
            ),
        )
        countryCode.equals("SK", ignoreCase = true) -> defaultRules
        else -> RoundingConfig()
    }

}
