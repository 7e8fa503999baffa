package checkout3

import coinlib.CoinLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * With the coin tubes at their reserve the change of the kiosk checkout's cash payment can't be paid, and
 * the checkout prints the unfinished-change slip.
 */
class KioskChangeSlipTest : KioskCheckoutCash() {

    @Test
    fun changeTheCoinMachineCantPayIsPrintedAsAnUnfinishedChangeSlip() {
        // Five coins a tube stay in it: the machine pays none of the change.
        CoinLib.attach(coins, coins.map { 5 })
        payWithAFiveNote()
        assertEquals(0, CoinLib.dispensed.signum())
        val slip = module.documents.single { it.type == NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT.value.toInt().toString() }
        assertTrue(slip.texts.toString(), slip.texts.size >= 4)
    }
}
