package businesscountry

import app.country.CountryRepositoryImpl
import country.CountryViewModel
import navigation.Navigator
import navigationroutes.NavigationRoute

/**
 * The country list comes from the repository's observed flow, and selection goes through the same
 * repository as loader.
 */
class SelectBusinessCountryAction(
    private val navigator: Navigator,
    country: CountryRepositoryImpl,
) : CountryViewModel(
    loader = SelectBusinessCountryReference(loader = country),
    countriesFlow = country.observeAllCountries(),
) {

    /**
     * Navigates to the activations route with no arguments.
     */
    open override suspend fun onAction() {
        navigator.navigate(NavigationRoute.ActivationsRouteMode, null)
    }
}
