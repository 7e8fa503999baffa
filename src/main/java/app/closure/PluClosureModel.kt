package app.closure

/**
 * One sold PLU line of a PLU closure before formatting; returns carry a negative quantity.
 */
data class PluClosureModel(
    val group: PluClosureGroup,
    val plu: String,
    val unitPrice: Double,
    val totalSumInclDisc: Double,
    val name: String,
    val quantity: Double,
)
