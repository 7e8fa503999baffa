/*
 * Builds a CancelledQuantityInfo from any two numeric values by converting both to Double. For
 * example, Int 3 and Long 1 become 3.0 and 1.0.
 */
package app.billing2

internal object PointFactory : Function2<Number, Number, CancelledQuantityInfo> {
  override fun invoke(
    originalQuantity: Number,
    cancelledQuantity: Number,
  ): CancelledQuantityInfo = CancelledQuantityInfo(originalQuantity.toDouble(), cancelledQuantity.toDouble())
}
