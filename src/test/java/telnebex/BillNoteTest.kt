package telnebex

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.navigation3.NavigationCommand
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pos.bill.action.BillAction
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * J44: the sale screen's bill-note action opens the note screen for the sale's bill with its note; a note over
 * 200 characters is not taken, and a saved note is stored on the bill and the screen goes back.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class BillNoteTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun theSalesNoteActionOpensTheNoteWhichIsSavedOnTheBill() = runBlocking<Unit> {
        app.syncArticles(module)
        app.logInCashier()
        val sale = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { sale.billId.value }
        app.component.billRepositoryImpl.saveTelneBex("Staré", billId.value)
        val commands = app.component.navigationManagerProvider.get().events()

        val opened = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            commands.first { (it as? NavigationCommand.Destination)?.route is SaleRoute.AddTelneBex }
        }
        sale.onAction(BillAction.AddTelneBex)
        val route = (awaitValue("the note's route") { if (opened.isCompleted) opened.getCompleted() else null } as NavigationCommand.Destination).route as SaleRoute.AddTelneBex
        assertEquals(billId, route.billId)

        val note = app.component.viewModelFactories.getValue(AddTelneBexViewModel::class.java)(
            SavedStateHandle(mapOf("billId" to Json.encodeToString(Bill.BillId.serializer(), route.billId))),
        ) as AddTelneBexViewModel
        // The screen shows the note that the bill holds.
        awaitValue("the bill's note on the screen") { note.telneBexStateFlow.value.takeIf { it == "Staré" } }
        note.updateTelneBex("Bez ľadu")
        note.updateTelneBex("x".repeat(201))
        assertEquals("Bez ľadu", note.telneBexStateFlow.value)

        val back = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { commands.first { it == NavigationCommand.NavigateUp } }
        note.saveNote()
        awaitValue("the note on the bill") { app.component.billRepositoryImpl.observeBill(billId.value).first()?.note?.takeIf { it == "Bez ľadu" } }
        assertEquals(NavigationCommand.NavigateUp, awaitValue("the way back") { if (back.isCompleted) back.getCompleted() else null })
    }
}
