package payment.types

import app.api.ApiClient

/**
 * Wraps the ApiClient; this class declares no members of its own.
 */
class PaymentTypesSource(private val source: ApiClient)
