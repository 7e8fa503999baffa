package bankaccount

import app.db.observeAsList
import database.Database
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Источник данных банковских счетов.
 *
 * @param database База данных приложения.
 * @param dispatcher Dispatcher, на котором выполняются запросы.
 */
class BankAccountDataSource(
    private val database: Database,
    private val dispatcher: CoroutineDispatcher,
) {
    /** Поток со всеми банковскими счетами. */
    val bankAccounts = database.bankAccountQueries.selectAll().observeAsList(dispatcher)
}
