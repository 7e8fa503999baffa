package app.payment.error

import sale.navigation.BaseSaleActivity

/**
 * Base of the payment mode activity; its payment errors are shown as the CallForAssistance and
 * TryAgainLater routes of that activity's navigation graph.
 */
open class BasePaymentErrorActivity : BaseSaleActivity()
