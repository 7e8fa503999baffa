package app.zendania

import app.country.CountryRepositoryImpl
import contacts.data.PersonCustomersFlowSwitch

class CountryConfigMapper(private val config: CountryRepositoryImpl) {
    /**
     * Builds a new switch over the repository's countries flow on each call.
     */
    fun toSettings() = PersonCustomersFlowSwitch(config.countriesFlow, 1)
}
