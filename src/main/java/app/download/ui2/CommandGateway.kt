package app.download.ui2

import app.provider.articles.Country
import contacts.data.CompanyCustomersFlowSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The business country's currency symbol, which the order sale's prices show. */
class CommandGateway(private val businessCountry: Flow<Country?>) {
    fun observe(): Flow<String> = CompanyCustomersFlowSwitch(businessCountry, 1).map { it as String }
}
