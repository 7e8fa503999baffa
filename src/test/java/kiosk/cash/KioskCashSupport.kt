package kiosk.cash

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
    BanknoteRecycler.detach()
    CoinLib.detach()
    ObserverRegistry.getInstance().hubs.clear()
    CashierDatabase.instance = null
    CoinDatabase.instance?.close()
    CoinDatabase.instance = null
    PaymentTotals.INSTANCE.preferences = null
}
