package countries.data

import app.billing2.AppQueries
import database.asResourceFlowSingle
import kotlinx.coroutines.CoroutineDispatcher

class CountriesLocalDataSourceImpl (
        val database: AppQueries,
    val dispatcher: CoroutineDispatcher
)  {

    /**
     * Runs the countryByCode view query on dispatcher and exposes the result as a resource flow.
     */
    fun observeCountryByCode(code: String) =
        database.viewQueries.countryByCode(
            code
        )
            .asResourceFlowSingle(dispatcher)
}
