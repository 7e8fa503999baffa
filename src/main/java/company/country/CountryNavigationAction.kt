/*
 * Connects the repository's company-country selector and all-countries flow to CountryViewModel.
 * On action, it emits the BusinessCountry block through the event sink with a null second
 * argument.
 */
package company.country

import app.country.CountryRepositoryImpl
import country.CountryViewModel
import feature.country.BusinessCountry
import app.events.EventSink

class CountryNavigationAction(
    private val navigationManager: EventSink,
    countryRepository: CountryRepositoryImpl
) :
    CountryViewModel(
        countryRepository::selectCompanyCountry,
        countryRepository.observeAllCountries()
    ) {

    override suspend fun onAction() {
        navigationManager.emitBlock(BusinessCountry, null)
    }

}
