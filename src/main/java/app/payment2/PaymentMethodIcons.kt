/*
 * Maps the method of a PaymentType to a drawable icon source by resource id. Any method without a
 * listed branch yields null instead of an icon.
 */
package app.payment2

import app.imageloader.ImageSource
import payment2.PaymentType.PaymentMethod
import payment2.PaymentType

fun PaymentType.toIcon(): ImageSource? = when (type) {
    PaymentMethod.CASH -> ImageSource.Factory.fromResId(2131165451)
    PaymentMethod.CARD -> ImageSource.Factory.fromResId(2131165450)
    PaymentMethod.QR_PAYMENT -> ImageSource.Factory.fromResId(2131165460)
    PaymentMethod.CHEQUE -> ImageSource.Factory.fromResId(2131165453)
    else -> null
}
