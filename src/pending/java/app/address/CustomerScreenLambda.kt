package app.address

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class CustomerScreenLambda constructor(
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val changed: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Re-runs the form with the captured flags plus the lowest bit set; the passed Int is ignored.
     */
    override fun invoke(composer: Composer, force: Int) {
        FillCustomerDataForm(state, onSelect, composer, updateChangedFlags(changed or 1))
    }
}
