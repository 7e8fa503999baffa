/*
 * Holds an original quantity alongside a cancelled quantity, both as doubles.
 */
package app.billing2

data class CancelledQuantityInfo(val originalQuantity: Double, val cancelledQuantity: Double)
