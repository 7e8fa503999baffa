package sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.status.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/** J134: the timer's synchronization brings the company's bank accounts from the server stand-in. */
@RunWith(AndroidJUnit4::class)
class BankAccountsSyncTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun <T : Any> await(what: String, read: suspend () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(500) { read() } }?.let { return it }
            Thread.sleep(200)
        }
        fail("No $what; the stand-in served ${standIn.requests}")
        error("unreachable")
    }

    @Test
    fun theTimersTriggerStoresTheBankAccounts() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
        val component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        // The network comes up, as the system reports it.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        await("connectivity callbacks") { shadowOf(manager).networkCallbacks.takeIf { it.isNotEmpty() } }
            .forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }

        val accounts = await("bank accounts") {
            (component.companyRepository.observeBankAccounts().first { it !is LoadState.Loading } as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(2, accounts.size)
    }
}
