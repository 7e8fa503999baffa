/*
 * Syncs the cashier list from a remote service into local storage and reports the outcome to a
 * load-state collector. The stored timestamp is cleared first when the sync is forced or no
 * timestamp is stored. For a successful serial number, a device request carrying the stored
 * timestamp is posted, then the returned cashiers and new timestamp are saved and success is
 * emitted.
 */
package codelists.users

import app.cashiers.CashiersDto
import app.codelists.data.updateUsers
import app.flow.collectSuccess
import app.remote.CashiersFlowCollector
import devicerequest.DeviceDataRequestDto
import app.flow.ResultCollector
import app.status.LoadState
import app.status.PaymentError
import kiosk.cash.ActionRunner
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class UsersSyncLambda(
    private val repository: PersonLookup,
    private val force: Boolean
) {

    suspend operator fun invoke(collector: FlowCollector<LoadState<Unit, PaymentError>>) {
            // Clear the stored timestamp when forced or when none is stored
            val cashiersTimestamp = if (force) null else repository.dispatcher.cashiersTimestamp.first()
            if (force || cashiersTimestamp.isNullOrEmpty()) {
                repository.dispatcher.saveSetting("code_lists_cashiers_timestamp", null)
            }

            // The timestamp is read again inside the request, so it reflects any clearing done
            // above.
            repository.tokens.serialNumberFlow.collectSuccess(collector) { serialNumber ->
                repository.client.payload.blindPost(
                    ActionRunner(2, DeviceDataRequestDto(
                        deviceType = "A3Mobile",
                        serialNumber = serialNumber,
                        timestamp = repository.dispatcher.cashiersTimestamp.first()
                    )), "users/v2.0/getcashiers"
                ).collect(
                    CashiersFlowCollector(
                        ResultCollector<Unit, PaymentError.RemoteError, CashiersDto>(collector) { cashiersDto ->
                            val list = cashiersDto.cashiers
                            // The cashiers are stored before the new timestamp is saved, so a
                            // failure while storing them leaves the old timestamp in place.
                            repository.source.updateUsers(force, list)
                            repository.dispatcher.saveSetting("code_lists_cashiers_timestamp", cashiersDto.newTimestamp)
                            collector.emit(LoadState.Success(Unit))
                        })
                )
            }

    }
}
