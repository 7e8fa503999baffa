package app.ui.reminder

import app.bill.Bill
import app.compose.stateInWhileSubscribed
import bills.data.BillRepository
import bills.data.UpdateCancellationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant

/** Stores the cancellation data that the form gave on bill [billId] (UpdateCancellationData). */
internal fun BillRepository.updateCancellationData(
    reason: String,
    cancellationDateTime: Instant,
    documentNumber: String,
    reasonCode: String,
    billId: Bill.BillId,
) = UpdateCancellationData(this, reasonCode, cancellationDateTime, documentNumber, reason, billId.value).execute()

/** [stateInWhileSubscribed] in the form that the view model calls it, with the flow first. */
internal fun <T> stateInWhileSubscribed(flow: Flow<T>, scope: CoroutineScope, initialValue: T): StateFlow<T> =
    flow.stateInWhileSubscribed(scope, initialValue)
