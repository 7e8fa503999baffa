package app.address

import androidx.compose.runtime.Composable

class CustomerScreenLambda constructor(
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    /**
     * Re-runs the form with the captured state and callback; the captured flags are not needed.
     */
    @Composable
    override fun invoke() {
        FillCustomerDataForm(state, onSelect)
    }
}
