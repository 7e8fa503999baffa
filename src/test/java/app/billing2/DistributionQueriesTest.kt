/*
 * Stores two distribution documents, plus two items of the first, in a Robolectric SQLite
 * database. It then checks the document search view (diacritic-insensitive matching, item count,
 * mapped payment types and date), and checks that deleting the first document and its items leaves
 * the second.
 */
package app.billing2

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database2.BillDatabase
import database.toDiacriticInsensitivePattern
import database.toSearchPattern
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DistributionQueriesTest {

    /**
     * Only id and text1 vary; every document gets the number "N-" plus id, a fixed date, 12.5 EUR
     * and payment types 1 and 3.
     */
    private fun document(id: String, text1: String) = DistributionDocumentEntity(
        id, 1, null, "N-$id", Instant.parse("2024-05-01T10:00:00Z"), null, null, 12.5, "EUR",
        listOf(1, 3), null, text1, null, null, null, null, null,
    )

    /**
     * Every field but documentId is fixed, so inserting this twice for d1 gives the two rows the
     * search later counts.
     */
    private fun item(documentId: String) = DistributionItemEntity(
        documentId, "A1", null, "Milk", 0, 1, null, 2.0, 1.0, 2.0, null, null,
    )

    @Test
    fun documentsAreStoredSearchedAndDeletedWithTheirItems() {
        val driver = AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, ApplicationProvider.getApplicationContext(), null)
        val database = BillDatabase(driver, ArticleImageQueries(driver, ArticleEntity.ArticleEntityAdapter()))
        val documents = database.getDistributionDocumentQueries()
        val items = database.getDistributionItemQueries()
        // Both documents and the items are inserted in one transaction.
        database.transaction {
            documents.insertDocument(document("d1", "Žilina dairy"))
            documents.insertDocument(document("d2", "Bakery"))
            items.insert(item("d1"))
            items.insert(item("d1"))
        }

        // A search without diacritics finds the document whose text has them.
        fun search(text: String) = documents.searchDocumentsQuery(
            "%$text%", text.toSearchPattern(), text.toDiacriticInsensitivePattern(), CompanyCustomerMapper(documents),
        ).executeAsList()
        // single() fails unless exactly one document matches; "zilina" appears in neither the
        // number nor the text of d2.
        val found = search("zilina").single()
        assertEquals("d1", found.documentId)
        // The count comes back as a Long: one for each of the two inserted items.
        assertEquals(2L, found.itemsCount)
        assertEquals(listOf(1, 3), found.allowedPaymentTypes)
        assertEquals(Instant.parse("2024-05-01T10:00:00Z"), found.date)
        assertEquals(2, items.itemsByDocumentQuery("d1", DistributionRowMapper(items)).executeAsList().size)

        // The document and its items are deleted together, each through its own query set.
        database.transaction {
            database.distributionDocumentEntityQueries.deleteDocument("d1")
            database.distributionItemEntityQueries.deleteByDocumentId("d1")
        }
        // After the delete the search finds nothing, and d1 has no items left.
        assertEquals(emptyList<DistributionDocumentViewEntity>(), search("zilina"))
        assertEquals(0, items.itemsByDocumentQuery("d1", DistributionRowMapper(items)).executeAsList().size)
        // The other document is untouched and is still found by its id.
        assertEquals("d2", documents.documentByIdQuery("d2", ItemRowMapper4(documents)).executeAsOne().documentId)
    }
}
