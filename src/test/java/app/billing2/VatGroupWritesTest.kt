package app.billing2

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database2.BillDatabase
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The driver caches a statement by its identifier: a VAT group write must not share one with a code
 * list read, or the read after the write fails.
 */
@RunWith(AndroidJUnit4::class)
class VatGroupWritesTest {

    @Test
    fun codeListsStillReadAfterTheVatGroupsAreWritten() {
        val driver = AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, ApplicationProvider.getApplicationContext(), null)
        val database = BillDatabase(driver, ArticleImageQueries(driver, ArticleEntity.ArticleEntityAdapter()))
        database.billPaymentQrInfoQueries.removeMelnoNia()
        database.billPaymentQrInfoQueries.addVatGroup(1, Instant.parse("2024-01-01T00:00:00Z"), Instant.parse("2030-01-01T00:00:00Z"), 20.0)

        assertEquals(0, database.paymentTypeViewQueries.paymentTypes().executeAsList().size)
        assertEquals(0, database.textTypeViewQueries.textTypes().executeAsList().size)
    }
}
