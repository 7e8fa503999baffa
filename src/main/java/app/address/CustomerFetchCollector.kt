/*
 * Fills the customer form from a looked-up customer record, but only while every form field is
 * still blank, so typed input is not overwritten. For each customer data value it passes the
 * customer identifier to the lookup use case. It then copies the fields of a Company or Person
 * result into the form state. External and NotFound results leave the form unchanged.
 */
package app.address

import app.bill.BillLantaZoCustomerData
import customer.lookup.GetCustomerFromLantaZoUseCase
import kotlinx.coroutines.flow.update

class CustomerFetchCollector(
    private val viewModel: FillCustomerDataViewModel,
    private val customerSource: GetCustomerFromLantaZoUseCase
) : suspend (BillLantaZoCustomerData) -> Unit {
    override suspend fun invoke(systemCustomer: BillLantaZoCustomerData) {
        // Any non-blank field ends the call before the lookup runs.
        if (!viewModel.formStateFlow.value.areAllFieldsBlank()) {
            return
        }

        val customerResult: GetCustomerFromLantaZoUseCase.CustomerResult =
            customerSource.invoke(
                lantaZoCustomerId = systemCustomer.customerIdentifier
            )

        when (customerResult) {
            is GetCustomerFromLantaZoUseCase.CustomerResult.Company -> {
                // Company results also set taxNumber from vatNumber, and missing values become
                // empty strings.
                viewModel.formStateFlow.update {
                    it.copy(
                        name = customerResult.customer.name.orEmpty(),
                        street = customerResult.customer.street.orEmpty(),
                        zip = customerResult.customer.zip.orEmpty(),
                        city = customerResult.customer.city.orEmpty(),
                        taxNumber = customerResult.customer.vatNumber.orEmpty(),
                    )
                }
            }

            is GetCustomerFromLantaZoUseCase.CustomerResult.External -> {
            }

            GetCustomerFromLantaZoUseCase.CustomerResult.NotFound -> {
            }

            is GetCustomerFromLantaZoUseCase.CustomerResult.Person -> {
                // Names are joined without nulls: first "A" and last "B" give "A B", and a null
                // last name gives just "A". Person results do not touch taxNumber.
                viewModel.formStateFlow.update {
                    it.copy(
                        name = listOfNotNull(customerResult.customer.firstName, customerResult.customer.lastName).joinToString(
                            prefix = "",
                            postfix = "",
                            separator = " ",
                        ),
                        street = customerResult.customer.street.orEmpty(),
                        zip = customerResult.customer.zip.orEmpty(),
                        city = customerResult.customer.city.orEmpty(),
                    )
                }
            }
        }
    }
}
