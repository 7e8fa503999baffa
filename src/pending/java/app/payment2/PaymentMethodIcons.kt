package app.payment2

import app.imageloader.ImageSource
import payment2.PaymentMethod
import payment2.PaymentType

/**
 * Any payment method not listed here has no icon, so callers must handle null.
 */
fun PaymentType.toIcon(): ImageSource? = when (type) {
    PaymentMethod.CASH -> ImageSource(null, 2131165451, 7)
    PaymentMethod.CARD -> ImageSource(null, 2131165450, 7)
    PaymentMethod.QR_PAYMENT -> ImageSource(null, 2131165460, 7)
    PaymentMethod.CHEQUE -> ImageSource(null, 2131165453, 7)
    else -> null
}
