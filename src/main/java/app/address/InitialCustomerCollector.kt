/*
 * Prepares the form when the screen starts. If the first cityOptions value carries customer data,
 * the form is filled from it at once. Otherwise values from cityErrorSource are watched and handed
 * to CustomerFetchCollector.
 */
package app.address

import customer.lookup.GetCustomerFromLantaZoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class InitialCustomerCollector(
    private val viewModel: FillCustomerDataViewModel,
    private val customerSource: GetCustomerFromLantaZoUseCase,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val current = viewModel.cityOptions.firstOrNull()
        val customerData = current?.customerData

        if (customerData == null) {
            val collector = CustomerFetchCollector(viewModel, customerSource)
            // Null values are skipped. Collection runs in the given scope until that scope is
            // cancelled, so this call returns without waiting for it.
            viewModel.cityErrorSource.filterNotNull().onEach(collector).launchIn(scope)
        } else {
            viewModel.formStateFlow.update {
                it.copy(
                    name = customerData.name,
                    street = customerData.address.street,
                    streetType = customerData.address.streetType,
                    houseNumber = customerData.address.houseNumber,
                    zip = customerData.address.zip,
                    city = customerData.address.city,
                    taxNumber = customerData.taxNumber.orEmpty()
                )
            }
        }
    }
}
