package app.billing2

internal object RowMapper3 : Function3<Long, Long, Double, GetLatestDrawerItems> {
    /**
     * Arguments map by position, so their order must match the selected column order.
     */
    override fun invoke(p1: Long, p2: Long, p3: Double): GetLatestDrawerItems = GetLatestDrawerItems(
        p1,
        p2,
        p3,
    )
}
