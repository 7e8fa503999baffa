package order.checkout

import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState
import payment2.PaymentType as PaymentTypeInfo
import ui.error.ErrorMessage

/**
 * Every field has a default, so the no-argument state is: not loading, no bills, select, countdown
 * -1.
 */
data class OrderCheckoutScreenUiState(
    val isLoading: Boolean = false,
    val venueName: String? = null,
    val allowedPaymentTypes: List<PaymentTypeInfo> = emptyList(),
    val totalBarUiState: TotalBarUiState = TotalBarUiState(),
    val billList: List<BillItemUiState> = emptyList(),
    val paymentState: PaymentState = PaymentState.SelectPaymentState,
    val countdownSeconds: Int = -1
) {
    /**
     * Exactly one payment state holds at a time; selecting is the default.
     */
    sealed interface PaymentState {
        data object SelectPaymentState : PaymentState
        data class UsePaymentTerminalState(val paymentType: PaymentType) : PaymentState
        data class SuccessPaymentState(val isOutOfPaper: Boolean = false) : PaymentState
        data class FailurePaymentState(val errorMessage: ErrorMessage? = null) : PaymentState
    }

    enum class PaymentType {
        CARD, QR_PAYMENT
    }
}
