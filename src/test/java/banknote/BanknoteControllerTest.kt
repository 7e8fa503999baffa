/*
 * Runs BanknoteController against the BanknoteRecycler, attached with drums of 5, 10 and 20
 * holding 0, 3 and 2 notes. Notes taken in and change paid out are read through
 * cashierStatusModel, whose reports are collected as "payAmount/changePending/rejectCode" strings
 * under a lock while awaitValue polls them. Teardown resets the global objects so a later test
 * starts fresh.
 */
package banknote

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import banknoterecycler.BanknoteRecycler
import kiosk.cash.closeLink
import com.zalbenix.banknotemodule.db.CashierDatabase
import observer.ObserverRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import payment.PaymentTotals
import sk.aldatra.fiskalpromobile.android.awaitValue
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class BanknoteControllerTest {
    private var controller: BanknoteController? = null

    /**
     * Undoes shared state: detaches the recycler, closes the link, quits the handler's looper,
     * shuts both executors, clears the observer hubs and nulls CashierDatabase.instance and
     * PaymentTotals' preferences.
     */
    @After
    fun stop() {
        BanknoteRecycler.detach()
        controller?.apply {
            closeLink()
            handler?.looper?.quitSafely()
            commandExecutor.shutdown()
            tcpExecutor.shutdown()
        }
        ObserverRegistry.getInstance().hubs.clear()
        CashierDatabase.instance = null
        PaymentTotals.INSTANCE.preferences = null
    }

    @Test
    fun acceptsNotesIntoItsDrumsRejectsOthersAndPaysChangeOutOfThem() {
        BanknoteRecycler.attach(listOf(5, 10, 20), listOf(0, 3, 2))
        val notes = BanknoteController(ApplicationProvider.getApplicationContext(), null).also { controller = it }
        notes.init()
        BanknoteRecycler.connect()
        // The controller has read the drums once its smallest note value is 5; this waits up to
        // one second for that.
        awaitValue("the drums", Duration.ofSeconds(1)) { notes.getMinBanknoteValue().takeIf { it == 5 } }
        val reports = mutableListOf<String>()
        notes.cashierStatusModel.addObserver { _, _ ->
            synchronized(reports) { reports += with(notes.cashierStatusModel) { "$payAmount/$changePending/$rejectCode" } }
        }

        notes.startMachine()
        awaitValue("the end-user mode") { BanknoteRecycler.accepting.takeIf { it } }
        BanknoteRecycler.insertNote(20)
        BanknoteRecycler.insertNote(50)
        awaitValue("the two notes") { synchronized(reports) { reports.toList().takeIf { it.size == 2 } } }
        // The 20 is taken with reject code 0; no drum holds 50, so it is rejected with code 2. The
        // 20 lands in the third drum, raising its count from 2 to 3.
        assertEquals(listOf("20/false/0", "50/false/2"), reports)
        assertEquals(3, BanknoteRecycler.drums[2].count)

        // 35 of change: one 20 and one 10 (no 5 is left); the recycler pays them out drum by drum.
        synchronized(reports) { reports.clear() }
        // Waits until the third drum's counter reports 3 before asking for change.
        awaitValue("the drums' counts") { notes.getBanknoteList(true).takeIf { it.size > 2 && (it[2] as app.cashier.CashierCounters).count == 3 } }
        // returnChange answers with the 30 it can pay, not the 35 asked; afterwards the 10 drum
        // drops from 3 to 2 and the 20 drum from 3 to 2, giving [0, 2, 2].
        assertEquals(30, notes.returnChange(35))
        awaitValue("the change") { BanknoteRecycler.dispensed.takeIf { it == 30 } }
        awaitValue("the change reports") { synchronized(reports) { reports.toList().takeIf { it.size == 2 } } }
        assertEquals(listOf("10/true/0", "20/true/0"), reports)
        assertEquals(listOf(0, 2, 2), BanknoteRecycler.drums.map { it.count })
    }
}
