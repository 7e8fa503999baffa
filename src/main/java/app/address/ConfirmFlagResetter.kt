/*
 * Clears the saving flag, then tells the navigator the fill-customer-data step ended with false.
 */
package app.address

import kotlinx.coroutines.flow.update

class ConfirmFlagResetter(
    private val viewModel: FillCustomerDataViewModel,
) {
    suspend fun invoke() {
        viewModel.savingFlow.update {
            false
        }

        viewModel.navigator.emitValue("fill_customer_data_key", false)
    }
}
