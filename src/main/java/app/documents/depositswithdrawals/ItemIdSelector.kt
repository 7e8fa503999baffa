package app.documents.depositswithdrawals

/**
 * Maps an entry to its id, which serves as that row's lazy list key.
 */
object ItemIdSelector : (DepositsAndWithdrawalsItemUiState) -> String {
    override fun invoke(item: DepositsAndWithdrawalsItemUiState): String = item.id
}
