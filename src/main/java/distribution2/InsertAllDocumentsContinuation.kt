/*
 * Inserts each document followed by its items within one transaction. The LinkedHashMap keeps the
 * caller's order, so documents are written in that sequence.
 */
package distribution2

import app.billing2.AppQueries
import app.billing2.DistributionDocumentEntity
import app.billing2.DistributionItemEntity

internal suspend fun insertAllDocuments(
    database: AppQueries,
    documents: LinkedHashMap<DistributionDocumentEntity, List<DistributionItemEntity>>
) {
    database.transaction {
        documents.forEach { (document, items) ->
            database.distributionDocumentEntityQueries.insertDocument(document)
            items.forEach { item ->
                database.distributionItemEntityQueries.insert(item)
            }
        }
    }
}
