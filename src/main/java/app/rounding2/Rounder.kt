package app.rounding2

/**
 * Interface for a rounder instance.
 */
interface Rounder {
    /**
     * Rounds a value based on the provided category.
     *
     * @param value The value to be rounded.
     * @param category The category associated with the value.
     * @return An instance of [RoundingResult] containing the rounded
     * value and the delta.
     */
    fun round(value: Double, category: Category): RoundingResult

    /**
     * Returns the rounding remainder for a value.
     *
     * @param value The value for which the rounding remainder needs to
     * be calculated.
     * @return The remainder as a `Double`.
     */
    fun remainderFor(value: Double): Double
}
