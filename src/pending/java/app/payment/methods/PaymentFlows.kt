package app.payment.methods

import ha.h0_2

/**
 * Three flows, primary to tertiary, each exposed as h0_2.
 */
interface PaymentFlows {
    val primaryFlow: h0_2
    val secondaryFlow: h0_2
    val tertiaryFlow: h0_2
}
