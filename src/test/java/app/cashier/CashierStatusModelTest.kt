/*
 * Feeds one status message to CashierStatusModel and checks that the paid amount reaches the
 * model, the shared PaymentTotals singleton and a single banknote row. The database and the totals
 * are process-wide, so reset() closes and clears the database instance and zeroes acceptAmount
 * after each test.
 */
package app.cashier

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.StatusState
import com.zalbenix.banknotemodule.db.CashierDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import payment.PaymentTotals

@RunWith(AndroidJUnit4::class)
class CashierStatusModelTest {
    @After
    fun reset() {
        CashierDatabase.instance?.close()
        CashierDatabase.instance = null
        PaymentTotals.INSTANCE.acceptAmount = 0
    }

    @Test
    fun aPaidNoteIsCountedAndStoredInItsDrumsBanknoteRow() {
        val database = CashierDatabase.buildDatabase(ApplicationProvider.getApplicationContext())
        // It is installed as the shared instance before the model is built, because the model is
        // constructed with no database of its own.
        CashierDatabase.instance = database
        val model = CashierStatusModel()
        // Code 1 (paid), drum 2, amount 0x0114 = 276 (low byte first), currency 2 (EUR), reason 0, note 0x34 0x12.
        val status = StatusState()
        status.dispatch(byteArrayOf(1, 2, 0x14, 0x01, 0, 0, 2, 0, 0x34, 0x12), "Multi-MPCD_r_MultiPaperData")
        model.handleReceiverMessage(status)

        assertEquals(276, model.payAmount)
        assertFalse(model.changePending)
        assertEquals(276, PaymentTotals.INSTANCE.acceptAmount)
        database.query("SELECT drawer_id, nation, denomination, version, is_output, serial, is_cleared FROM banknote", null).use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            // The seven columns are read as strings in the SELECT's order. An empty serial and
            // zero flags are expected.
            assertEquals(listOf("2", "EUR", "276", "4660", "0", "", "0"), (0..6).map { cursor.getString(it) })
        }
    }
}
