package order.checkout

import Yj.BillItemUiState
import Yj.TotalBarUiState
import payments.PaymentTypeInfo
import ui.error.ErrorMessage

/**
 * Every field has a default, so the no-argument state is: not loading, no bills, Select, countdown
 * -1.
 */
data class OrderCheckoutScreenUiState(
    val isLoading: Boolean = false,
    val venueName: String? = null,
    val allowedPaymentTypes: List<PaymentTypeInfo> = emptyList(),
    val totalBarUiState: TotalBarUiState = TotalBarUiState(),
    val billList: List<BillItemUiState> = emptyList(),
    val paymentState: PaymentState = PaymentState.Select,
    val countdownSeconds: Int = -1
) {
    /**
     * Exactly one payment state holds at a time; Select is the default.
     */
    sealed interface PaymentState {
        data object Select : PaymentState
        data class UsePaymentTerminal(val paymentType: PaymentType) : PaymentState
        data class Success(val isOutOfPaper: Boolean = false) : PaymentState
        data class Failure(val errorMessage: ErrorMessage? = null) : PaymentState
    }

    enum class PaymentType {
        CARD, QR_PAYMENT
    }
}
