package bill.order

import bills.data.repository.BillOrderRepository
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Takes the next shop-scoped order number: the numbers count up within a day and start again at 1
 * on a new day. Null when the number can't be read or stored.
 */
class CreateNewShopScopedOrderNumberUseCase(
    private val repository: BillOrderRepository,
) {
    private val log by lazy(ShopNumberTag)

    suspend operator fun invoke(): Int? = try {
        val zone = TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(zone).date
        val last = repository.fetchLatestOrderNumber()
        val next = when {
            last == null -> 1.also { log(NoLastOrderMessage) }
            last.createdAt.toLocalDateTime(zone).date == today -> (last.number + 1).also { log(IncreasingNumberMessage) }
            else -> 1.also { log(ResetNumberMessage) }
        }
        repository.insertShopScopedOrderNumber(next, today)
        next
    } catch (e: Exception) {
        null
    }
}
