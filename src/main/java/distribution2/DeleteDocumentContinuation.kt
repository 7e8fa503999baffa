/*
 * Removes one distribution document and the items keyed to its id together in a single
 * transaction.
 */
package distribution2

import app.billing2.AppQueries

internal suspend fun deleteDocument(
    database: AppQueries,
    documentId: String
) {
    database.transaction {
        database.distributionDocumentEntityQueries.deleteDocument(documentId)
        database.distributionItemEntityQueries.deleteByDocumentId(documentId)
    }
}
