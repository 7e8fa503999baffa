/*
 * Turns a fetch of one bill into a flow of states: loading first, then success or failure.
 */
package bills

import app.bill.FullBillState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetFullBillFromPrimaryDeviceInvoke(
	private val holder: BillRepositoryHolder,
	private val billId: String
) {

	/**
	 * Cold flow, so each collection fetches again. A null bill is unlocked before Failure is
	 * emitted.
	 */
	operator fun invoke(): Flow<FullBillState> = flow {
		emit(FullBillState.Loading)
		val bill = holder.repository.fetchFullBill(billId)
		if (bill != null) {
			emit(FullBillState.Success(bill))
		} else {
			holder.repository.unlockBill(billId)
			emit(FullBillState.Failure)
		}
	}
}
