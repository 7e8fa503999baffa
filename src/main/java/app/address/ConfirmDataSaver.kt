/*
 * Saves the customer details typed into the form and attaches them to the current bill. It reads
 * one snapshot of the form and stops if a required field is blank. Otherwise it builds a
 * BillCustomerData, saves it on the repository's dispatcher, runs an update on billEntity and
 * notifies listeners. Last, it tells the navigator the step finished with true. The steps keep
 * this order so the bill is linked only after the save call returns.
 */
package app.address

import app.bill.BillCustomerData
import app.billing2.BillEntityEmitter2
import app.billing2.StringPairBinder
import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.flow.CoreUtils.randomUuid
import bills.data.BillRepository
import bills.data.SaveBillCustomerCoroutine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class ConfirmDataSaver(
    private val viewModel: FillCustomerDataViewModel,
) {
    suspend fun invoke() {
        // When the form flow yields no value, nothing is saved or emitted.
        val inputData = viewModel.formStateFlow.firstOrNull() ?: return

        val requiredFields = listOfNotNull(
            inputData.name,
            inputData.street,
            inputData.streetType,
            inputData.houseNumber,
            inputData.city,
            inputData.zip
        )

        // On a blank field the info message is published and the method returns before any write.
        if (requiredFields.any { it.isBlank() }) {
            viewModel.selectedCity.value = InfoMessageUiState(
                type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                message = StringResource(resId = 2131756479)
            )
            return
        }

        // Reuses the id of the existing customer data when there is one, so the save keeps that
        // id. Otherwise a new random id is made, and the same value is then written into the
        // bill's customer_id.
        val currentCity = viewModel.cityOptions.firstOrNull()?.customerData?.id?.value
            ?: randomUuid()

        val updatedCustomerDetail = BillCustomerData(
            id = BillCustomerData.Id(currentCity),
            name = inputData.name,
            taxNumber = inputData.taxNumber,
            address = BillCustomerData.Address(
                street = inputData.street,
                city = inputData.city,
                zip = inputData.zip,
                houseNumber = inputData.houseNumber,
                streetType = inputData.streetType,
            )
        )

        val coordinator: BillRepository = viewModel.saleRepository.dataSource

        withContext(coordinator.dispatcher) {
            SaveBillCustomerCoroutine(
                dataSource = coordinator,
                customer = updatedCustomerDetail
            ).invoke()
        }

        // Links the saved customer to the current bill
        val billQueries = viewModel.saleRepository.dataSource.database.billQueries
        val billId = viewModel.customerId
        billQueries.driver.execute(
            1267420562,
            "UPDATE billEntity\nSET customer_id = ?\nWHERE id = ?",
            StringPairBinder(currentCity, billQueries, billId),
        )
        billQueries.notifyQueries(1267420562, BillEntityEmitter2)

        viewModel.navigator.emitValue(
            "fill_customer_data_key", true
        )
    }
}
