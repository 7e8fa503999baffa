/*
 * Key for merging open-tab items that share a PLU and return status.
 */
package app.billing.aggregate

data class AggregateOpenTabsBillItemsGroupKey(
    val plu: String?,
    val isReturn: Boolean,
)
