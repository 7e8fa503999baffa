package app.closures

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.flow.TimeUtils
import app.home.ClosuresFilter
import app.home.FiscalRoute
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J85: the home drawer's closures list (FiscalRoute.ClosuresList, as HomeScreenViewModel sends it)
 * opens in the activity's NavHost and lists a closed closure with its closing time.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresHistoryTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() = stopApiStandIn(api)

    private fun waitForText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theClosuresListShowsAClosedClosure() {
        val closedAt = runBlocking {
            val id = component.getCurrentClosureIdUseCase()
            component.closureRepository.closeClosure(id, 7)
            with(TimeUtils) { checkNotNull(component.closureRepository.getById(id)?.dateClosedAtUtc).formatInstantDateTime() }
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The start screen of a new device: the NavHost and its navigation are up.
            waitForText(context.getString(context.resources.getIdentifier("header_select_device_kind", "string", context.packageName)))
            runBlocking {
                component.navigationManagerProvider.get().emitBlock(
                    FiscalRoute.ClosuresList.create(setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)),
                ) {}
            }
            waitForText(closedAt)
        }
    }
}
