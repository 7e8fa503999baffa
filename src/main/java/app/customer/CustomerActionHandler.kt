/*
 * Click callback for a customer card: each time it is invoked, it launches a coroutine in the view
 * model's scope that selects the customer it was built with.
 */
package app.customer

import androidx.lifecycle.viewModelScope
import customer.model.Party
import kotlinx.coroutines.launch

internal class CustomerActionHandler(private val viewModel: SelectCustomerViewModel,
																				private val customer: Party) : Function0<Unit> {
	override fun invoke() {
		viewModel.viewModelScope.launch {
			viewModel.selectCustomer(customer)
		}
	}
}
