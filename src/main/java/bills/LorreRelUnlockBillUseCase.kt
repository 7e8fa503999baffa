/*
 * Releases a bill lock, with the path chosen by server mode. On a remote server, the repository's
 * unlock result is mapped onto this class's enum. Otherwise, the local lock check, the force flag
 * and a serial comparison through the can-unlock use case decide whether the lock record is
 * deleted.
 */
package bills

import app.flow.successResultOrNull
import app.lorrerel.LorreRelRepository
import app.print.order.UnlockBillResult as PrintUnlockBillResult
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bills.LorreRelCanUnlockBillUseCase.CanUnlockResult
import bills.data.repository.BillRepositoryImpl

class LorreRelUnlockBillUseCase(
	private val billService: BillRepositoryImpl,
	private val contextProvider: SerialNumberRepositoryImpl,
	private val remoteSettingsRepository: SettingsStore,
	private val canUnlockUseCase: LorreRelCanUnlockBillUseCase,
	private val billRepository: LorreRelRepository
) {

	suspend fun unlockBill(
		billId: String,
		serialNumber: String? = null,
		forceUnlock: Boolean = false
	): UnlockBillResult {
		val isRemoteServer = remoteSettingsRepository.observeTrash().isRemoteServerAsync()
		if (isRemoteServer) {
			// The when is exhaustive over the repository's three results, so a new result there
			// would stop this from compiling.
			return when (billRepository.unlockBill(billId)) {
				PrintUnlockBillResult.SUCCESS -> UnlockBillResult.SUCCESS
				PrintUnlockBillResult.LOCKED_BY_OTHER_DEVICE ->
					UnlockBillResult.LOCKED_BY_OTHER_DEVICE_ID
				PrintUnlockBillResult.GENERAL_ERROR -> UnlockBillResult.GENERAL_ERROR
			}
		}

		// An unlocked bill succeeds without resolving any serial.
		val isLocked = billService.getBillNumber(billId)
		if (!isLocked) {
			return UnlockBillResult.SUCCESS
		}

		if (forceUnlock) {
			// Force deletes the record with no ownership check.
			billService.deleteBill(billId)
			return UnlockBillResult.SUCCESS
		}

		// The serial is resolved only when ownership must be checked, using the same fallback
		// order as locking.
		val _serialNumber = serialNumber
			?: contextProvider.serialNumberFlow.successResultOrNull { errorReporter(UnlockBillSerialErrorFactory) }
			?: ""

		when (canUnlockUseCase.canUnlockBill(
			billId = billId,
			serialNumber = _serialNumber
		)) {
			CanUnlockResult.UNLOCK_ALLOWED -> {
				billService.deleteBill(billId)
			}
			// The can-unlock check reads the lock state again, so a bill released since the
			// earlier check still succeeds.
			CanUnlockResult.ALREADY_UNLOCKED -> return UnlockBillResult.SUCCESS
			CanUnlockResult.LOCKED_BY_OTHER_DEVICE_ID ->
				return UnlockBillResult.LOCKED_BY_OTHER_DEVICE_ID
		}

		return UnlockBillResult.SUCCESS
	}



	enum class UnlockBillResult {
		SUCCESS,
		LOCKED_BY_OTHER_DEVICE_ID,
		GENERAL_ERROR
	}

	/**
	 * Created on first use from the provider object.
	 */
	private val errorReporter by lazy(UnlockBillTagProvider)
}
