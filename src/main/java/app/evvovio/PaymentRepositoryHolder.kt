/*
 * Wraps a payment types repository and exposes it read-only as repository.
 */
package app.evvovio

import paymenttypes.PaymentTypesRepositoryImpl

class PaymentRepositoryHolder(private val _repository: PaymentTypesRepositoryImpl) {
    val repository get() = _repository
}
