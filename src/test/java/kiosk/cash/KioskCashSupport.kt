package kiosk.cash

import banknote.BanknoteController
import banknoterecycler.BanknoteRecycler
import coinlib.CoinLib
import com.zalbenix.banknotemodule.db.CashierDatabase
import com.zalbenix.coinmodule.db.CoinDatabase
import observer.ObserverRegistry
import payment.PaymentTotals
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication

/**
 * The kiosk cash tests' tear-down: the graph closed (its coin polling stops), both machines' stand-ins
 * detached, and what outlives a test (the observer hubs, the machines' databases, the payment totals'
 * preferences) dropped.
 */
internal fun FiskalProMobileApplication.closeKioskCash() {
    component.close()
    component.banknoteMachine.closeLink()
    BanknoteRecycler.detach()
    CoinLib.detach()
    ObserverRegistry.getInstance().hubs.clear()
    CashierDatabase.instance = null
    CoinDatabase.instance?.close()
    CoinDatabase.instance = null
    PaymentTotals.INSTANCE.preferences = null
}

/**
 * Stops the recycler link's server (port 5000): its task may open a new server socket just after a close and
 * wait on it for good, taking the port from every later test's link; so this closes until the thread ends.
 */
internal fun BanknoteController.closeLink() {
    val end = System.currentTimeMillis() + 10_000
    do {
        tcpServerState?.apply { running = false; clientSocket?.close(); serverSocket?.close() }
        dspConnectionThread?.join(200)
    } while (dspConnectionThread?.isAlive == true && System.currentTimeMillis() < end)
}
