/*
 * Decides whether a bill needs cancellation data. The answer is true only when at least one item
 * has a negative quantity and the first country emitted has isCancellationDataRequired set in its
 * features. Both the no-negative case and the required case are logged through the
 * CancellationDataRequiredFactory handler.
 */
package app.bills.usecase

import app.bill.Bill.BillId
import app.country.CountryRepositoryImpl
import app.flow.isNegative
import app.provider.articles.featuresOf
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first

class IsBillFiscalizedUseCase(
    private val itemRepository: BillItemRepositoryImpl,
    private val countryRepository: CountryRepositoryImpl,
) {

    private val events by lazy(CancellationDataRequiredFactory)

    suspend fun isFiscalized(billId: BillId): Boolean {
        // A null item list becomes empty, so a bill with no items yields false.
        val items = itemRepository.getItemsFlow(billId.value).first().orEmpty()
        val hasNegativeQuantity = items.any { item -> item.quantity.isNegative() }
        if (!hasNegativeQuantity) {
            events(NoNegativeItemsMessage(billId))
            return false
        }
        val country = countryRepository.countriesFlow.first()
        // A null country counts as not requiring cancellation data.
        val fiscalized = country != null && country.featuresOf().isCancellationDataRequired
        if (fiscalized) {
            events(CancellationDataRequiredMessage(billId))
        }
        return fiscalized
    }
}
