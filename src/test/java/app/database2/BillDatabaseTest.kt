/*
 * Checks that the bill database's schema can be created through the Android SQLite driver and that
 * its generated queries write rows. Rows are inserted and read back with raw SQL on the same
 * driver, so the test checks the stored values directly rather than through the queries under
 * test.
 */
package app.database2

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.billing2.ArticleImageQueries
import app.billing2.ArticleEntity
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BillDatabaseTest {

    @Test
    fun schemaCreatesAndQueriesWriteThroughTheAndroidDriver() {
        val driver = AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, ApplicationProvider.getApplicationContext(), null)
        val database = BillDatabase(driver, ArticleImageQueries(driver, ArticleEntity.ArticleEntityAdapter()))
        val insert = "INSERT INTO articleEntity(id, plu, package_quantity, full_name, vat_group_index, measure_unit_id, " +
            "favorite, favorite_order, print_order_enabled, serial_number_required, articles_list_id) " +
            "VALUES (?, ?, 1, 'Article', 0, 1, 0, 0, 0, 0, ?)"
        // Adds article 1 with PLU P1 in list 7 and article 2 with PLU P2 in list 8.
        for ((id, list) in listOf(1L to 7L, 2L to 8L)) {
            // Three parameters, bound at indexes 0 to 2; the other columns take fixed values from
            // the statement.
            driver.execute(null, insert, 3) {
                bindLong(0, id)
                bindString(1, "P$id")
                bindLong(2, list)
            }
        }

        // After the image update and the deletion of articles outside list 7, only article 1
        // should remain, now with its image.
        database.transaction {
            database.articleQueries.updateImage("image.png", "P1")
            database.articleQueries.deleteOtherArticles(7L)
        }

        val rows = driver.executeQuery(null, "SELECT id, image FROM articleEntity", { cursor ->
            val found = mutableListOf<Pair<Long?, String?>>()
            // Collects each row as an (id, image) pair until the cursor reports no next row.
            while (cursor.next().value) found += cursor.getLong(0) to cursor.getString(1)
            QueryResult.Value(found)
        }, 0).value
        assertEquals(listOf(1L to "image.png"), rows)

        driver.execute(null, "INSERT INTO billEntity(id, uuid, type, user_id, created_at_utc, status, documentNumber) " +
            "VALUES ('b1', 'u1', 0, 1, '2024-01-01T00:00:00Z', 1, 1)", 0)
        // Sets the discount amount of bill b1 to 2.5, with null as the second argument.
        database.billQueries.updateDiscount(2.5, null, Bill.BillId("b1"))
        val discount = driver.executeQuery(null, "SELECT amount_discount FROM billEntity WHERE id = 'b1'", { cursor ->
            cursor.next()
            QueryResult.Value(cursor.getDouble(0))
        }, 0).value
        assertEquals(2.5, discount!!, 0.0)
    }
}
