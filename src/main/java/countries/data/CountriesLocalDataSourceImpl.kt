package countries.data

import app.billing2.AppQueries
import database.observeOneOrNull
import kotlinx.coroutines.CoroutineDispatcher

class CountriesLocalDataSourceImpl (
        val database: AppQueries,
    val dispatcher: CoroutineDispatcher
)  {

    /**
     * Runs the countryByCode view query on dispatcher and emits its row, or null while the code
     * has none, each time it changes.
     */
    fun observeCountry(ci: String) =
        database.countryViewQueries.countryByCode(
            ci
        )
            .observeOneOrNull(dispatcher)
}
