package app.rounding2

/**
 * Top-level configuration for the whole rounding subsystem.
 *
 * @property defaultRoundingParams Params used when a category has no
 * specific entry.
 * @property categoryAndParams Category-specific overrides for `defaultRoundingParams`.
 */
data class RoundingConfig(
    val defaultRoundingParams: RoundingParams = RoundingParams(),
    val categoryAndParams: Map<Category, RoundingParams> = emptyMap()
)
