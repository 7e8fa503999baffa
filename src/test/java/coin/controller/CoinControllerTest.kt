/*
 * Drives a CoinController end to end against CoinLib, which ShadowCoinMachine hands the
 * controller's native calls to, and checks the coin reports, the tube counts and the counts stored
 * in the database. The test attaches CoinLib with three denominations of twenty coins each. It
 * starts the machine only once the denomination and system tables and the first tube count have
 * been read back. It queues the receiver's reports so each inserted coin can be awaited in turn.
 * stop ends the machine's loop and detaches CoinLib after the test.
 */
package coin.controller

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.device.model.CoinReport
import coinlib.CoinLib
import com.zalbenix.coinmodule.db.CoinDatabase
import java.math.BigDecimal
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowCoinMachine::class], instrumentedPackages = ["coin.controller", "com.zalbenix.coinmodule.control"])
class CoinControllerTest {
    /**
     * Kept in a field so stop can end the machine's loop even when the test fails part way; null
     * until the test builds one.
     */
    private var controller: CoinController? = null

    @After
    fun stop() {
        // The ?. calls skip this step when no controller was built.
        controller?.coinMachine?.running = false
        CoinLib.detach()
    }

    /**
     * Checks condition every 20 ms on the test thread and fails, naming what, once 120 seconds
     * pass without it holding.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun takesCoinsInRejectsUnknownOnesAndPaysChangeOutOfTheTubes() {
        CoinLib.attach(listOf(BigDecimal("0.50"), BigDecimal("1.00"), BigDecimal("2.00")), listOf(20, 20, 20))
        val coins = CoinController(ApplicationProvider.getApplicationContext()).also { controller = it }
        val reports = LinkedBlockingQueue<CoinReport>()
        // Every report the receiver publishes is queued, so each poll below takes the next one in
        // arrival order.
        coins.coinMachine.coinReceiver.addObserver { _, report -> reports.add(report as CoinReport) }

        coins.initMachine()
        // slotData[0] reading 20 shows the first tube's count from attach has reached the
        // controller.
        waitFor("the tables") { coins.denominationReady && coins.systemInfoReady && coins.coinMachine.tubeNumberReport.slotData[0] == 20.toByte() }
        coins.startMachine()

        CoinLib.insertCoin(BigDecimal("2.00"))
        // poll returns null after 10 seconds without a report, and !! then fails the test.
        val accepted = reports.poll(10, TimeUnit.SECONDS)!!
        assertEquals(0, accepted.errorCode)
        // compareTo ignores scale, so 2.00 and 2.0 count as equal here.
        assertEquals(0, BigDecimal("2.00").compareTo(accepted.value))
        CoinLib.insertCoin(BigDecimal("0.20"))
        // 0.20 is not among the attached denominations, so its report carries an error code above
        // 1.
        assertTrue(reports.poll(10, TimeUnit.SECONDS)!!.errorCode > 1)

        // 3.50 of change: one coin from each tube, the largest first.
        coins.dispenseChange(BigDecimal("3.50"), null)
        waitFor("the change") { CoinLib.dispensed.compareTo(BigDecimal("3.50")) == 0 }
        assertEquals(listOf(19, 19, 20), CoinLib.tubes.map { it.count })
        // The stored counts are written asynchronously, so they are polled; take(3) ignores any
        // further tube rows.
        waitFor("the stored counts") {
            CoinDatabase.instance.getTubeStorageDao().getAllTubes().take(3).map { it.storageCount } == listOf(19, 19, 20)
        }
    }
}
