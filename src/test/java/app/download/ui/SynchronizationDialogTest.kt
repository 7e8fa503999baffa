package app.download.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation3.NavigationCommand
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
 * The synchronization dialog from home's restore-data item: a server error in its code lists
 * fails the dialog, and home reports that the manual synchronization failed; a whole run, that it succeeded.
 * A closed day goes to the portal as a closure document; one that the server refuses stays unsent and
 * fails the dialog, however long its sending takes after the bills'.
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
            // Once the server answers again, home reports that the synchronization succeeded.
            standIn.failing.clear()
            restoreData(app.text("support_continue"))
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
    private fun restoreDataFails() = restoreData(app.text("support_manual_data_sync_error"))

    /** Home's restore-data item, confirmed: the synchronization dialog runs, and home reports how it ended with [message]. */
    private fun restoreData(message: String) {
        // For a time-out, what decides the report: the results that the dialog hands on, home's messages, the dialog's rows.
        val results = CopyOnWriteArrayList<Any?>()
        val shown = CopyOnWriteArraySet<String>()
        val messages = listOf("support_manual_data_sync_error", "support_continue", "support_sync_network_error").map(app::text)
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            app.component.navigationManagerProvider.get().events().collect { (it as? NavigationCommand.RouteArgument<*>)?.let { results += it.argument } }
        }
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
        try {
            awaitValue("home's report \"$message\"", Duration.ofMillis(500), failure = {
                "the dialog handed on $results; home showed $shown; the screen with its rows' states showed ${compose.screenTexts(states = true)}; the stand-in served ${standIn.requests.takeLast(20)}"
            }) {
                compose.mainClock.advanceTimeBy(500)
                compose.screenTexts().also { texts -> shown += texts.filter { it in messages } }.takeIf { message in it }
            }
        } finally {
            watch.cancel()
        }
        compose.mainClock.autoAdvance = true
    }
}
