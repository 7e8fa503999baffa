/*
 * Applies a downloaded cashier list to the user table in one transaction on the dispatcher.
 */
package app.codelists.data

import app.cashiers.CashiersDto.CashierDto
import kotlinx.coroutines.withContext

internal suspend fun CodeListsLocalDataSource.updateUsers(
    clear: Boolean,
    users: List<CashierDto>
) = withContext(dispatcher) {
    database.userQueries.transaction {
        // With clear set, the table is emptied first, so users that are absent from the list are
        // removed.
        if (clear) database.userQueries.clearUsers()
        users.forEach { cashier ->
            if (!cashier.active) {
                database.userQueries.deleteUser(id = cashier.id)
                return@forEach
            }
            database.userQueries.insertUser(
                id = cashier.id,
                name = cashier.name,
                personal_number = cashier.id.toString(),
                password = cashier.password,
                external_uid = cashier.externalUid,
                fiscal_uid = cashier.fiscalUid,
            )
        }
    }
}
