package app.bills.usecase

import app.lorrerel.LorreRelRepository

/**
 * Holds a LorreRelRepository that cannot be null; SetPaymentCanceledUseCase uses it.
 */
internal class PaymentRepositoryHolder(val repository: LorreRelRepository)
