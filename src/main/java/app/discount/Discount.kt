package app.discount

/**
 * A discount on a bill item or a whole bill: a percentage of the price, or a fixed value.
 */
sealed interface Discount {
    data class Percentage(val percent: Double) : Discount

    data class Valuable(val value: Double) : Discount
}
