package app.rounding2

/**
 * Result returned from a rounding operation.
 *
 * @property rounded Value after rounding.
 * @property delta Rounding delta.
 */
data class RoundingResult(
    val rounded: Double,
    val delta: Double
) {

    /** The delta in case it is non-zero or null otherwise. */
    val deltaOrNull: Double?
        get() = if (delta == 0.0) null else delta

}
