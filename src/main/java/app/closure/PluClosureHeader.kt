package app.closure

/**
 * One group of a PLU closure with its already-formatted total quantity and total price.
 */
data class PluClosureHeader(
    val group: PluClosureGroup,
    val totalAmount: String,
    val totalSum: String,
)
