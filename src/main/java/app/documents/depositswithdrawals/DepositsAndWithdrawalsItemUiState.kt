package app.documents.depositswithdrawals

/**
 * One entry's display data; title is a string resource id, resolved when drawn.
 */
data class DepositsAndWithdrawalsItemUiState(
    val id: String,
    val title: Int,
    val dateTime: String,
    val price: String,
    val cashierInfo: String
)
