/*
 * Opens a day and prints a deposit before launching the home screen, then changes the VAT groups
 * that the API server returns and runs the synchronization service again. The closures settings'
 * forced flag must turn true, and Sales must then show the daily closing text. The cashier's login
 * state is saved before the setup and restored after it, so the home start logs in as it would on
 * a fresh run.
 */
package melnonia

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import login.LoginState
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn

/**
 * From the start: the program's sync brings the VAT groups from the server stand-in; when a later run
 * of its timer changes a rate while the day is open, home's Sales asks for the daily closure first.
 */
@RunWith(AndroidJUnit4::class)
class VatRateChangeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    @Test
    fun aChangedVatRateForcesTheDailyClosure() {
        // A Slovak company's open day with a deposit printed today; the start's login is the cashier's own.
        @Suppress("UNCHECKED_CAST")
        val login = app.component.authRepository.state as MutableStateFlow<LoginState>
        // Saved so the state can be restored after openDayAt and recordCash change it.
        val loggedOut = login.value
        app.openDayAt(module)
        // Records a cash deposit of 50.0 and returns the closure that holds it.
        val closureId = app.recordCash(BillType.Deposit, 50.0)
        runBlocking {
            // single() requires the deposit to be the closure's only bill.
            val bill = app.component.billRepositoryImpl.loadBills(closureId.value).single()
            // Stamping the bill as processed now is what makes the open day count as printed
            // today.
            app.component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now()))
        }
        login.value = loggedOut
        compose.startAtHome(app, module).use {
            val forced = app.component.closuresSettings.forceOldVatRatesFlow
            // The rates that the start brought ask for nothing.
            assertNotEquals(true, runBlocking { forced.first() })
            // From now on the server returns a single VAT group at rate 20.0.
            api.replace(
                "vat-groups.json",
                Json.parseToJsonElement(
                    """{"melnoNia": [{ "id": 1, "val": 20.0, "vf": "2025-01-01 00:00:00.000", "vt": "2099-12-31 23:59:59.000", "changedAt": 20270101000000 }]}"""
                ).jsonObject,
            )
            // Runs the synchronization service's callback, which fetches the replaced groups.
            app.fiskalProMobileSynchronizationService.accept(500)
            // takeIf yields null until the flag is true, so awaitValue keeps polling.
            awaitValue("the forced daily closure") { forced.first()?.takeIf { it } }
            app.fiskalProMobileSynchronizationService.accept(3_600_000)
            // onFirst is used because the label can appear on more than one node.
            compose.onAllNodesWithText(app.text("salesBoard")).onFirst().performClick()
            // A substring match, so the required-closure text can be part of a longer message.
            compose.waitFor(module) { compose.onAllNodesWithText(app.text("daily_closing_required"), substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
