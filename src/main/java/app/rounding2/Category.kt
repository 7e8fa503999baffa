package app.rounding2

/**
 * Payment category used to pick the rounding parameters.
 */
enum class Category {
    /** Cash payment */
    CASH,

    /** Card payment */
    CARD,

    /** Any other or unspecified payment type */
    OTHER,
}
