/*
 * Empties both the distribution document and item tables inside one database transaction.
 */
package distribution2

import app.billing2.AppQueries

internal suspend fun deleteAllDocuments(database: AppQueries) {
    database.transaction {
        database.distributionDocumentEntityQueries.deleteAll()
        database.distributionItemEntityQueries.deleteAll()
    }
}
