/*
 * Locks a bill for a device serial, but only when the settings report a local server. A lock
 * already held under another serial blocks the attempt; otherwise the data source's result is
 * returned.
 */
package bills

import app.flow.successResultOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings3.isLocalServerAsync
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl

class LorreRelLockBillUseCase(
	private val billService: BillRepositoryImpl,
	private val contextProvider: SerialNumberRepositoryImpl,
	private val remoteSettingsRepository: SettingsStore
) {

	suspend fun lockBill(billId: String, serialNumber: String?): Boolean {
		val isLocalServer = remoteSettingsRepository.observeTrash().isLocalServerAsync()
		if (!isLocalServer) {
			return false
		}

		// The caller's serial is used first, then the flow's success value (reporting an error
		// when it fails), then an empty string.
		val _serialNumber = serialNumber
			?: contextProvider.serialNumberFlow.successResultOrNull { errorReporter(LockBillSerialErrorFactory) }
			?: ""

		val billLocked = billService.getBillNumber(billId)
		// A lock held under the same serial falls through and is requested again.
		if (billLocked) {
			val registeredSerialNumber = billService.fetchBillNumber(billId)
			if (registeredSerialNumber != _serialNumber) {
				// Already locked by another device.
				return false
			}
		}

		return billService.dataSource.lockBill(
			billId = billId,
			serialNumber = _serialNumber
		)
	}

	/**
	 * Built on first use by invoking the provider object.
	 */
	private val errorReporter by lazy(LockBillTagProvider)
}
