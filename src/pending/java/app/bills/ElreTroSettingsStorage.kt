package app.bills

import app.bill.Bill
import preferences.PreferenceStorage

class ElreTroSettingsStorage(
    private val preferenceStorage: PreferenceStorage,
) {
    /**
     * Id 0 turns the stored "bill_to_split" string into a Bill.BillId.
     */
    val fenroTecFlow =
        MappingFlow<Bill.BillId>(
            preferenceStorage.observe("bill_to_split"),
            0,
        )
}
