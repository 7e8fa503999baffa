/*
 * Builds a GetLatestDrawerItems from id, payment type id and value, keeping the argument order.
 */
package app.billing2

internal object RowMapper3 : Function3<Long, Long, Double, GetLatestDrawerItems> {
    override fun invoke(id: Long, payment_type_id: Long, value_: Double): GetLatestDrawerItems = GetLatestDrawerItems(
        id,
        payment_type_id,
        value_,
    )
}
