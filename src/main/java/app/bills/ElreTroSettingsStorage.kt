package app.bills

import app.bill.Bill
import kotlinx.coroutines.flow.map
import preferences.PreferenceStorage

class ElreTroSettingsStorage(
    val preferences: PreferenceStorage,
) {
    /**
     * Id 0 turns the stored "bill_to_split" string into a Bill.BillId.
     */
    val fenroTecFlow =
        MappingFlow<Bill.BillId>(
            preferences.getString("bill_to_split"),
            0,
        )

    /** True while a bill is being split, that is while "bill_to_split" holds a bill id. */
    val isEnabled = fenroTecFlow.map { it != null }
}
