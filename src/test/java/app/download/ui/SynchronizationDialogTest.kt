package app.download.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText

/**
 * The synchronization dialog (J128) from home's restore-data item: a server error in its code lists
 * fails the dialog, and home reports that the manual synchronization failed. J133: a closed day goes to
 * the portal as a closure document; one that the server refuses stays unsent and fails the dialog.
 */
@RunWith(AndroidJUnit4::class)
class SynchronizationDialogTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun aServerErrorInTheCodeListsIsReportedAtHome() {
        compose.startAtHome(app).use {
            standIn.failing += "/users/v2.0/getcashiers"
            restoreDataFails()
        }
    }

    @Test
    fun aClosedDayThatTheServerRefusesStaysUnsentAndIsSentOnceLater() {
        compose.startAtHome(app).use {
            standIn.failing += "/documents/v2.0/save"
            // The day closed, as the daily closure closes it.
            val closures = app.component.closureRepository
            val id = runBlocking { app.component.getCurrentClosureIdUseCase().also { closures.closeClosure(it, null) } }
            restoreDataFails()
            assertNull(runBlocking { closures.getById(id) }!!.sentToPortalAtUtc)
            standIn.failing.clear()
            // The program's next synchronization (its timer, which startAtHome shortened) sends it and marks it sent.
            awaitValue("the closure marked sent", failure = { "the stand-in served ${standIn.requests.takeLast(20)}" }) {
                closures.getById(id)!!.sentToPortalAtUtc
            }
            Thread.sleep(3_000)
            assertEquals(1, standIn.documents.count {
                val document = it["SaveDocument"]!!.jsonObject
                document["Id"]!!.jsonPrimitive.content == "${id.value}" && document["DocumentKind"]?.jsonPrimitive?.content == "CloseDay"
            })
        }
    }

    /** Home's restore-data item, confirmed: the synchronization dialog runs, and home reports that it failed. */
    private fun restoreDataFails() {
        // Each tap waits for its node; the question's Yes is tapped until the question goes.
        compose.waitUntil(120_000) { compose.onAllNodesWithText(app.text("drawerClosures")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.text("drawerClosures")).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText(app.text("restore_data_confirm"))
        compose.waitUntil(120_000) {
            runCatching { compose.onNodeWithText(app.text("yes")).performClick() }
            compose.onAllNodesWithText(app.text("restore_data_confirm")).fetchSemanticsNodes().isEmpty()
        }
        // The dialog reports its result after a wait on the main looper's clock, which each round moves on. Home's
        // message counts down on the Compose clock, which a look at the screen would otherwise run to its end.
        compose.mainClock.autoAdvance = false
        awaitValue("home's report", Duration.ofMillis(500), failure = { "the screen showed ${compose.screenTexts()}; the stand-in served ${standIn.requests.takeLast(20)}" }) {
            compose.mainClock.advanceTimeBy(500)
            compose.screenTexts().takeIf { app.text("support_manual_data_sync_error") in it }
        }
        compose.mainClock.autoAdvance = true
    }
}
