package app.rounding2

/**
 * Parameters that describe how to round a value.
 *
 * @property granularity The rounding step (default 0.01).
 * @property decimalPlaces The number of decimal places to round to
 * (default 2 places).
 */
data class RoundingParams(
    val granularity: Double = 0.01,
    val decimalPlaces: Int = 2,
)
