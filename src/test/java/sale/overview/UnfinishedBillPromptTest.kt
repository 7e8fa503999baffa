package sale.overview

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.bills.usecase.getLastIncompleteBillIdFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: an unfinished bill that no sale has open raises the unfinished-bill prompt, whose
 * confirm deletes it and whose Keep opens it in the sale.
 */
@RunWith(AndroidJUnit4::class)
class UnfinishedBillPromptTest {

    @get:org.junit.Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    /** From home, a bill with an item that no sale has open (as after the program's restart); home's Sales raises the prompt. Returns the bill's id. */
    private fun openSaleOverAnUnfinishedBill(): String {
        // A bill with an item that no sale has open, as after the program's restart.
        val bills = app.component.billRepositoryImpl
        val unfinished = runBlocking {
            val cashier = app.component.authRepository.state.value as LoginState.LoggedIn
            app.component.billManager.createNewBill(cashier.id.value, BillType.Sale)
            val id = checkNotNull(app.component.billManager.getAccessToken())
            app.component.billItemRepository.createItem(id, 1.2, "Voda")
            app.component.billManager.setAccessToken(null)
            id
        }
        assertEquals(unfinished, runBlocking { bills.getLastIncompleteBillIdFlow(BillType.Sale).first()?.value })
        // The sale makes its own bill on the main looper, and a bill id's second that already gave one waits a second
        // there (TimestampIdGenerator), which Robolectric's still looper clock never lets pass: open it a second later.
        val second = Clock.System.now().epochSeconds
        compose.waitUntil(120_000) { Clock.System.now().epochSeconds > second }

        compose.openSaleFromHome(app, app.text("text_delete_bill_skeleton"), bill = false)
        return unfinished
    }

    @Test
    fun anUnfinishedBillRaisesThePromptWhoseConfirmDeletesIt() {
        compose.startAtHome(app, module).use {
            val bills = app.component.billRepositoryImpl
            openSaleOverAnUnfinishedBill()
            compose.onNodeWithText(app.text("clear_customer")).performClick()
            awaitValue("the unfinished bill deleted") { runBlocking { bills.getLastIncompleteBillIdFlow(BillType.Sale).first() }.let { if (it == null) true else null } }
            compose.waitUntil(120_000) { compose.onAllNodes(hasText(app.text("text_delete_bill_skeleton"))).fetchSemanticsNodes().isEmpty() }
        }
    }

    /** The prompt's Keep opens the unfinished bill in the sale, which shows its item. */
    @Test
    fun thePromptsKeepOpensTheUnfinishedBillInTheSale() {
        compose.startAtHome(app, module).use {
            val unfinished = openSaleOverAnUnfinishedBill()
            compose.onNodeWithText(app.text("keep")).performClick()
            awaitValue("the unfinished bill open in the sale") { app.component.billManager.getAccessToken()?.takeIf { it == unfinished } }
        }
    }
}
