package phonenumber.ui

import activations.route.ActivationsRoute
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.zendania.CountryConfigMapper
import app.country.CountryRepositoryImpl
import app.events.EventSink
import app.provider.articles.Country
import app.serialnumber.SerialNumberRepositoryImpl
import app.textfield.UiState
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import payment.model.PaymentModelHolder

/**
 * Holds the phone number entry state; the calling code starts at the company's country, and the
 * activation request goes out on confirmation. The company id comes from the navigation route.
 */
class PhoneNumberScreenViewModel(
    savedStateHandle: SavedStateHandle,
    internal val repository: CountryConfigMapper,
    internal val navigationManager: EventSink,
    internal val localeProvider: SerialNumberRepositoryImpl,
    internal val validator: PaymentModelHolder,
    internal val countryProvider: CountryRepositoryImpl
) : ViewModel() {
    internal val companyId = savedStateHandle
        .toRoute<ActivationsRoute.PhoneNumber>()
        .companyRegistrationId

    internal val phoneNumberInput = MutableStateFlow("")
    internal val activationStatus = MutableStateFlow<UiState>(UiState.LoadingState)
    internal val selectedCountry =
        MutableStateFlow<Country?>(null)
    /**
     * Until a country is selected, the input is formatted without a country prefix.
     */
    internal val phoneNumber = phoneNumberInput.combine(selectedCountry) { textInput, country ->
        (country?.phoneNumberPrefix ?: "") + textInput
    }

    /**
     * Collectors see the default PhoneNumberScreenUiState() until all four sources have emitted at
     * least once.
     */
    val state: StateFlow<PhoneNumberScreenUiState> = combine(
        phoneNumberInput, activationStatus, selectedCountry, countryProvider.observeAllCountries()
    ) { inputValue, inputState, country, countries ->
        PhoneNumberScreenUiState(inputValue, inputState, country, countries)
    }.stateInWhileSubscribed(
        viewModelScope, PhoneNumberScreenUiState()
    )

    /**
     * The first calling code loads in viewModelScope, so it is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch { initialLoad() }
    }
}
