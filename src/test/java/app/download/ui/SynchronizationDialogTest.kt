package app.download.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.connectivity.ConnectionState
import app.status.LoadState
import contacts.data.ContactsLocalDataSource
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import app.navigation3.NavigationCommand
import app.payment.result.PaymentResult
import app.sync.settings2.SynchronizationRoute.SynchronizationDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.ApiStandIn
import synchronization.SynchronizationState

/**
 * The synchronization dialog (J128) as home's restore-data confirmation opens it: its view model
 * from the app's graph runs the code lists (restaurant tables among them), settings, documents and
 * customers against the server stand-in and
 * reports the overall result to the screen below.
 */
@RunWith(AndroidJUnit4::class)
class SynchronizationDialogTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication
    private val screen = CoroutineScope(Dispatchers.IO + Job())

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        // An activated device has its pairing id, which the documents are sent with.
        app.component.activationsSettings.settings.putString("pairingId", "1")
    }

    @After
    fun stopServer() {
        screen.cancel()
        stopApiStandIn(standIn)
    }

    private fun dialog(route: SynchronizationDialog): SynchronizationViewModel {
        val args = mapOf(
            "syncCodeLists" to route.syncCodeLists,
            "forceSyncCodeLists" to route.forceSyncCodeLists,
            "forceSyncCustomers" to route.forceSyncCustomers,
            "syncSettings" to route.syncSettings,
            "syncDocuments" to route.syncDocuments,
            "syncArticleImages" to route.syncArticleImages,
            "syncCustomers" to route.syncCustomers,
        )
        return app.component.viewModelFactories.getValue(SynchronizationViewModel::class.java)(SavedStateHandle(args))
            as SynchronizationViewModel
    }

    private fun networkAvailable() {
        // Home's network status icon keeps the connectivity state subscribed while the dialog opens.
        val registry = app.component.clientRegistry
        screen.launch { registry.state.collect {} }
        app.networkAvailable()
        await("network") { registry.state.value.takeIf { it is ConnectionState.Available } }
    }

    /** [awaitValue] with the stand-in's requests on a time-out; the dialog waits on the main clock, which each round moves on. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, Duration.ofMillis(500), failure = { "the stand-in served ${standIn.requests}" }, read = read)

    private fun results(viewModel: SynchronizationViewModel): MutableList<Any?> {
        val results = mutableListOf<Any?>()
        viewModel.viewModelScope.launch {
            app.component.navigationManagerProvider.get().events().collect {
                if (it is NavigationCommand.RouteArgument<*> && it.route == "synchronization_result_key") results += it.argument
            }
        }
        viewModel.viewModelScope.launch { viewModel.state.collect {} }
        return results
    }

    @Test
    fun aServerErrorInTheCodeListsFailsTheDialog() {
        standIn.failing += "/users/v2.0/getcashiers"
        networkAvailable()
        val viewModel = dialog(SynchronizationDialog.fromSyncTypes(setOf(syncapi.SyncTriggerEvent.CodeListsEvent(true))))
        val results = results(viewModel)

        assertEquals(PaymentResult.FAILURE, await("result") { results.firstOrNull() })
        assertEquals(listOf(SynchronizationState.FAILURE), viewModel.state.value.items.map { it.state })
    }
}
