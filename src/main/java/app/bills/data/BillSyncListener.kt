/*
 * Sync callbacks; the default onError forwards one fixed event through onBillEvent.
 */
package app.bills.data

import app.operation2.AppOperationCheckInitialDelay as AppOperationCheckDelay

interface BillSyncListener {
	fun onStart()
	fun onBillEvent(event: AppOperationCheckDelay)

	fun onStop()
	fun onError() {
		onBillEvent(AppOperationCheckDelay(3))
	}

}
