package companydetail.presentation

import activations.route.ActivationsRoute
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.events.EventSink
import kotlinx.coroutines.launch

/**
 * The company found by its registration number (the CompanyDetail route), and the two ways on to
 * the device's activation for it: a PIN the company already has, or a request by phone number.
 */
class InstallationsViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigationManager: EventSink,
) : ViewModel() {

    val company: ActivationsRoute.CompanyDetail = savedStateHandle.toRoute<ActivationsRoute.CompanyDetail>()

    fun onActivateWithPin() {
        viewModelScope.launch { navigationManager.emitBlock(ActivationsRoute.Pin(company.companyRegistrationId)) }
    }

    fun onRequestActivation() {
        viewModelScope.launch { navigationManager.emitBlock(ActivationsRoute.PhoneNumber(company.companyRegistrationId)) }
    }

    fun onNavigateUp() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }
}
