package app.billing2

internal object PointFactory : Function2<Number, Number, CancelledQuantityInfo> {
  override fun invoke(
    p1: Number,
    p2: Number,
  ): CancelledQuantityInfo = CancelledQuantityInfo(p1.toDouble(), p2.toDouble())
}
