package app.payment.methods

import kotlinx.coroutines.flow.Flow

/**
 * Three flows, primary to tertiary, each exposed as a Flow.
 */
interface PaymentFlows {
    val primaryFlow: Flow<*>
    val secondaryFlow: Flow<*>
    val tertiaryFlow: Flow<*>
}
