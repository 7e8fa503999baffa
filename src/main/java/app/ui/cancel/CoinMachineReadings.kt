package app.ui.cancel

import app.device.packet.ChannelTableParser
import app.device.packet.CoinStatusParser
import app.device.packet.SlotDataParser
import cashier.core.CashierEventHandler
import coin.controller.CoinController
import com.zalbenix.coinmodule.control.CoinMachine

// The names under which the kiosk cash payment reads the coin controller's reports
// (CashTransactionCoroutine): the tube flags of the system information, the tube counts of the
// machine's latest tube report, the denomination table, and the listener of the coin events.

val CoinController.tubeConfig: CoinStatusParser get() = systemInfo
val CoinStatusParser.inputFlags: ByteArray get() = tubeEnabled
val CoinStatusParser.outputFlags: ByteArray get() = motorEnabled
val CoinController.tubeStatus: CoinMachine get() = coinMachine
val CoinMachine.tubeCounts: SlotDataParser get() = tubeNumberReport
val SlotDataParser.bytes: ByteArray get() = slotData
val CoinController.coinTypes: ChannelTableParser get() = denominationInfo
val ChannelTableParser.types get() = channels

/** The system information once the machine has sent it. */
val CoinController.lastStatus: CoinStatusParser? get() = if (systemInfoReady) systemInfo else null

var CoinController.eventListener: CashierEventHandler?
    get() = coinListener
    set(value) {
        coinListener = value
    }
