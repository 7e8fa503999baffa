/*
 * Holds the repository holder that CashPaymentTypeFlow reads on each collect.
 */
package cashpayment

import app.evvovio.PaymentRepositoryHolder

class RepositoryHolder(
    val repository: PaymentRepositoryHolder
)
