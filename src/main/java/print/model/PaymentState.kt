/*
 * Payment states exposed through Numbered, with DEFAULT numbered 0.
 */
package print.model

import app.flow.Numbered

enum class PaymentState(override val number: Int) : Numbered {
    DEFAULT(0),
    PAYMENT_IN_PROGRESS(1),
}
