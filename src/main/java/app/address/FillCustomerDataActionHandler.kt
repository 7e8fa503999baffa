/*
 * Applies screen actions to the view model's state: edits replace one form field, navigation
 * toggles the saving flag, and the lookup and confirm actions start coroutines.
 * DisposeEffectLambda hands a callback to Compose so that it runs when the effect is disposed.
 */
package app.address

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Field updates use update with copy, which replaces the whole immutable form atomically and keeps
 * the other fields, so UpdateZip("12345") changes only zip. Coroutines run in viewModelScope and
 * are cancelled with the view model. NavigateUp sets the saving flag that shows the leave-the-form
 * dialog, and InfoMessageResult clears the current info message.
 */
internal fun FillCustomerDataViewModel.onAction(action: FillCustomerDataAction) { val formFlow = this.formStateFlow; when (action) { is FillCustomerDataAction.UpdateTaxNumber -> formFlow.update { it.copy(taxNumber = action.taxNumber) }; is FillCustomerDataAction.UpdateName -> formFlow.update { it.copy(name = action.name) }; is FillCustomerDataAction.UpdateZip -> formFlow.update { it.copy(zip = action.zip) }; is FillCustomerDataAction.UpdateCity -> formFlow.update { it.copy(city = action.city) }; is FillCustomerDataAction.UpdateStreetType -> formFlow.update { it.copy(streetType = action.streetType) }; is FillCustomerDataAction.UpdateStreet -> formFlow.update { it.copy(street = action.street) }; is FillCustomerDataAction.UpdateHouseNumber -> formFlow.update { it.copy(houseNumber = action.houseNumber) }; is FillCustomerDataAction.SelectCustomerFromLantaZo -> viewModelScope.launch { SelectCustomerNavigator(this@onAction).invoke() }; is FillCustomerDataAction.ConfirmData -> viewModelScope.launch { ConfirmDataSaver(this@onAction).invoke() }; FillCustomerDataAction.NavigateUp -> { this.savingFlow.update { true } }; is FillCustomerDataAction.InfoMessageResult -> { this.selectedCity.value = null }; CancelNavigateUp -> { this.savingFlow.update { false } }; ConfirmNavigateUp -> viewModelScope.launch { ConfirmFlagResetter(this@onAction).invoke() } } }

/**
 * Always returns a result that runs the target when the effect leaves the composition.
 */
internal class DisposeEffectLambda(private val target: () -> Unit) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose(target)
    }
}
