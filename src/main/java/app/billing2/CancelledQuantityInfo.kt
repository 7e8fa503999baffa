package app.billing2

/**
 * Pairs an original quantity with the amount cancelled from it.
 */
data class CancelledQuantityInfo(val original: Double, val cancelled: Double)
