/*
 * Pulls payment types from a remote endpoint into the local store for each serial number that
 * collectSuccess passes on, and reports success to the caller's collector only after both the data
 * and the new timestamp are saved.
 */
package paymenttypes

import app.billing2.StatementOrPostAction
import app.flow.ResultCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import payment.types.PaymentTypesCollector
import paymenttypes2.PaymentTypesDto

class PaymentTypesSynchronizer(val repository: PaymentTypesRepositoryImpl) {

    suspend fun synchronize(collector: FlowCollector<LoadState<Unit, PaymentError>>) {
        // The timestamp is cleared up front and written again only after a committed replace, so a
        // failed sync leaves it cleared.
        repository.timestampStore.saveSetting("code_lists_payment_types_timestamp", null)
        repository.dispatchers.serialNumberFlow.collectSuccess(collector) { serialNumber ->
            val timestamp = repository.timestampStore.paymentTypesTimestamp.first()
            val request = StatementOrPostAction(
                1, DeviceDataRequestDto(
                    deviceType = "A3Mobile", serialNumber = serialNumber, timestamp = timestamp
                )
            )
            repository.source.source(request, "codelists/v2.1/getpaymentscollection").collect(
                PaymentTypesCollector(ResultCollector(collector) { dto: PaymentTypesDto ->
                    repository.localStore.database.transaction {
                        // Runs inside a database transaction, so the old rows are replaced as one
                        // unit.
                        repository.localStore.replacePaymentTypes(dto)
                    }
                    repository.timestampStore.saveSetting("code_lists_payment_types_timestamp", dto.newTimestamp)
                    collector.emit(LoadState.Success(Unit))
                })
            )
        }
    }
}
