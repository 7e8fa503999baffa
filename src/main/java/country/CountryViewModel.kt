package country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.provider.articles.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * The choice of a country from [countriesFlow] (CountryScreen): the picked country, the confirm
 * dialog, and on confirmation the store of the picked code ([savedStateHandle]) and then [onAction].
 */
abstract class CountryViewModel(
    val savedStateHandle: suspend (Country.CountryCode?) -> Unit,
    countriesFlow: Flow<List<Country>>,
) : ViewModel() {

    val selectedCountryState = MutableStateFlow<Country?>(null)

    /**
     * Whether the confirm dialog shows.
     */
    val loadingState = MutableStateFlow(false)

    val state: StateFlow<CountryScreenState> =
        combine(countriesFlow, selectedCountryState, loadingState) { countries, selected, dialogVisible ->
            CountryScreenState.Success(
                availableCountries = countries,
                selectedCountry = selected,
                isConfirmEnabled = IsConfirmEnabledCoroutine(selected),
                isConfirmDialogVisible = dialogVisible,
            )
        }.stateInWhileSubscribed(viewModelScope, initialValue = CountryScreenState.Loading)

    /**
     * Runs after the picked country is stored.
     */
    abstract suspend fun onAction()
}
