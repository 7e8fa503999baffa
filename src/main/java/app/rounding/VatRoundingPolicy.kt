/*
 * Rounds amounts by country rounding rules chosen per category, falling back to the default
 * parameters.
 */
package app.rounding

import app.datepicker.roundDouble
import app.datepicker.roundToGranularity
import app.rounding2.Category
import app.rounding2.Rounder
import app.rounding2.RoundingResult
import country.rounding.CountryRoundingConfigProvider

internal class VatRoundingPolicy(
    private val provider: CountryRoundingConfigProvider
) : Rounder {

    /**
     * Delta is rounded minus input, trimmed to the default decimal places even when category rules
     * applied; for example, if 10.03 rounds to 10.05, delta is 0.02.
     */
    override fun round(amount: Double, roundingCategory: Category): RoundingResult {
        val rules =
            provider.getRoundingConfig().categoryAndParams[roundingCategory]
                ?: provider.getRoundingConfig().defaultRoundingParams

        val rounded = roundToGranularity(
            amountIn = amount,
            granularity = rules.granularity,
            decPlace = rules.decimalPlaces
        )

        val remainder = rounded - amount

        return RoundingResult(
            rounded = rounded,
            delta = roundDouble(provider.getRoundingConfig().defaultRoundingParams.decimalPlaces, remainder)
        )
    }

    /**
     * Returns newTotal rounded with the default parameters, not its difference from newTotal.
     */
    override fun remainderFor(newTotal: Double): Double {
        val rules = provider.getRoundingConfig().defaultRoundingParams
        return roundToGranularity(
            amountIn = newTotal,
            granularity = rules.granularity,
            decPlace = rules.decimalPlaces
        )
    }
}
