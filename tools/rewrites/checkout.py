# Call-site fixes for the checkout part (checkout, payment, kiosk, invoice, paragon folders).
RULES = [
    # The order-checkout payment states: every user (checkout/, app/payment/ui/) names them
    # *PaymentState; the declaration is the one side that differs.
    (r"^order/checkout/OrderCheckoutScreenUiState\.kt$", r"\bdata object Select : PaymentState", "data object SelectPaymentState : PaymentState"),
    (r"^order/checkout/OrderCheckoutScreenUiState\.kt$", r"\bdata class UsePaymentTerminal\(", "data class UsePaymentTerminalState("),
    (r"^order/checkout/OrderCheckoutScreenUiState\.kt$", r"\bdata class Success\(", "data class SuccessPaymentState("),
    (r"^order/checkout/OrderCheckoutScreenUiState\.kt$", r"\bdata class Failure\(", "data class FailurePaymentState("),
    (r"^order/checkout/OrderCheckoutScreenUiState\.kt$", r"PaymentState = PaymentState\.Select,$", "PaymentState = PaymentState.SelectPaymentState,"),
]
