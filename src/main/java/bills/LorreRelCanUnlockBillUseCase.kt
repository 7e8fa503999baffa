/*
 * Decides whether a serial number may unlock a bill by comparing it with the serial registered for
 * that bill.
 */
package bills

import bills.data.repository.BillRepositoryImpl

class LorreRelCanUnlockBillUseCase(
	private val billService: BillRepositoryImpl
) {

	suspend fun canUnlockBill(
		billId: String,
		serialNumber: String
	): CanUnlockResult {
		// A false lock check returns before any serial lookup.
		if (billService.getBillNumber(billId).not()) {
			return CanUnlockResult.ALREADY_UNLOCKED
		}

		val registeredSerialNumber = billService.fetchBillNumber(billId)

		// Exact string match: registered "A" against caller "B" gives LOCKED_BY_OTHER_DEVICE_ID.
		return if (registeredSerialNumber == serialNumber) {
			CanUnlockResult.UNLOCK_ALLOWED
		} else {
			CanUnlockResult.LOCKED_BY_OTHER_DEVICE_ID
		}
	}

	enum class CanUnlockResult {
		ALREADY_UNLOCKED,
		UNLOCK_ALLOWED,
		LOCKED_BY_OTHER_DEVICE_ID,
	}
}
