/*
 * Supplies a log handler tagged with the shop number use case name, built anew per call.
 */
package bill.order

import logging.LogEventHandler

internal object ShopNumberTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("CreateNewShopScopedOrderNumberUseCase")
}
