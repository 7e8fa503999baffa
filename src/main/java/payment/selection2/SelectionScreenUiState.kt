package payment.selection2

/**
 * UI state for the payment type selection screen.
 *
 * @property paymentTypes Payment types offered to the user.
 */
data class SelectionScreenUiState(
    val paymentTypes: List<PaymentType> = emptyList(),
) {
    /**
     * Payment types that can be offered to the user.
     */
    enum class PaymentType {
        QR_INVOICE,

        QR_DOCUMENT_PAY,

        VARIABLE_SYMBOL_INPUT,

        CATALOG,

        CATALOG_SEARCH,
    }
}
