package app.address

import c0.N_2
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import x.J0_2
import x.y0_2

/**
 * Field edits use update, so each copy applies to the latest form state. Confirm and
 * customer-system selection run as coroutines in viewModelScope. NavigateUp only raises
 * savingFlow, and InfoMessageResult clears the shown message.
 */
internal fun FillCustomerDataViewModel.onAction(action: FillCustomerDataAction) { val formFlow = this.formStateFlow; when (action) { is FillCustomerDataAction.UpdateTaxNumber -> formFlow.update { it.copy(taxNumber = action.taxNumber) }; is FillCustomerDataAction.UpdateName -> formFlow.update { it.copy(name = action.name) }; is FillCustomerDataAction.UpdateZip -> formFlow.update { it.copy(zip = action.zip) }; is FillCustomerDataAction.UpdateCity -> formFlow.update { it.copy(city = action.city) }; is FillCustomerDataAction.UpdateStreetType -> formFlow.update { it.copy(streetType = action.streetType) }; is FillCustomerDataAction.UpdateStreet -> formFlow.update { it.copy(street = action.street) }; is FillCustomerDataAction.UpdateHouseNumber -> formFlow.update { it.copy(houseNumber = action.houseNumber) }; is FillCustomerDataAction.SelectCustomerFromLantaZo -> viewModelScope.launch(block = LantaZoSelectionJob(this@onAction)); is FillCustomerDataAction.ConfirmData -> viewModelScope.launch(block = ConfirmDataSaver(this@onAction)); FillCustomerDataAction.NavigateUp -> { this.savingFlow.update { true } }; is FillCustomerDataAction.InfoMessageResult -> { this.selectedCity.value = null }; CancelNavigateUp -> { this.savingFlow.update { false } }; ConfirmNavigateUp -> viewModelScope.launch(block = NavigateUpJob(this@onAction)) } }

/**
 * Always returns a J0_2 wrapping the target. The scope argument is ignored.
 */
internal class DisposeEffectLambda(private val target: y0_2) : (N_2) -> Any {
    override fun invoke(scope: N_2): Any {
        return J0_2(target)
    }
}
