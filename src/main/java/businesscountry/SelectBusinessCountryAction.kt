/*
 * A country picker for the business country. The repository supplies both the country list and a
 * selection callback, which are passed to CountryViewModel. onAction then emits
 * ActivationsRoute.Mode to the event sink to move on.
 */
package businesscountry

import app.country.CountryRepositoryImpl
import country.CountryViewModel
import app.events.EventSink
import activations.route.ActivationsRoute

class SelectBusinessCountryAction(
    private val navigator: EventSink,
    country: CountryRepositoryImpl,
) : CountryViewModel(
    savedStateHandle = SelectBusinessCountryReference(loader = country),
    countriesFlow = country.observeAllCountries(),
) {

    open override suspend fun onAction() {
        navigator.emitBlock(ActivationsRoute.Mode)
    }
}
