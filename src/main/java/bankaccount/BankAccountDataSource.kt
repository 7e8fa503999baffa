package bankaccount

import app.bankaccount.BankAccountQuerySource
import database.asResourceFlow
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Источник данных банковских счетов.
 *
 * @param database База данных приложения.
 * @param dispatcher Dispatcher, на котором выполняются запросы.
 */
class BankAccountDataSource(
    val database: BankAccountQuerySource,
    val dispatcher: CoroutineDispatcher,
) {
    /** Поток со всеми банковскими счетами. */
    val bankAccounts = database.bankAccountQueries.selectAll().asResourceFlow(dispatcher)
}
