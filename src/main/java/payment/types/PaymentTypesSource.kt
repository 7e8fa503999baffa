package payment.types

import app.api.ApiClient

/**
 * Wraps the ApiClient for the payment types code list.
 */
class PaymentTypesSource(private val source: ApiClient) {
    /** Posts the request that [body] builds to [url]. */
    fun source(body: (Any) -> Unit, url: String) = source.blindPost(body, url)
}
