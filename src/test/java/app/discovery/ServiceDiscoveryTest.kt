package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import network.discovery.NetworkService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import sk.aldatra.fiskalpromobile.android.awaitValue

/**
 * J140, discovering others: the graph's service discovery, as the mobile waiter settings start it,
 * searches the LAN for the waiter hosts; a found service named with the app's prefix is resolved and
 * listed (its name without the prefix, with its address and port), another one is not.
 */
@RunWith(AndroidJUnit4::class)
class ServiceDiscoveryTest {

    @Test
    fun aFoundHostOfTheAppIsResolvedAndListedAndAnotherServiceIsNot() {
        val app = ApplicationProvider.getApplicationContext<ClientContext>()
        val discovery = app.component.serviceDiscovery
        val type = NetworkService.ServiceType.MOBILE_WAITER_SEARCH_DEVICE
        val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        runBlocking { discovery.startSearch(type) }
        val listener = awaitValue("the search") { nsd.getDiscoveryListeners(type.value)?.singleOrNull() }
        listener.onDiscoveryStarted(type.value)

        fun service(name: String) = NsdServiceInfo().apply { serviceName = name; serviceType = type.value }
        listener.onServiceFound(service("Printer-1"))
        listener.onServiceFound(service("FiskalPro-HOST0001"))
        val resolve = awaitValue("the resolve") {
            shadowOf(Looper.getMainLooper()).idle()
            nsd.getResolveListeners(service("FiskalPro-HOST0001"))?.singleOrNull()
        }
        resolve.onServiceResolved(service("FiskalPro-HOST0001").apply { host = InetAddress.getLoopbackAddress(); port = 8443 })

        val found = awaitValue("the listed host") { discovery.observeServices().value.services.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(Triple("HOST0001", "127.0.0.1", 8443)), found.map { Triple(it.name, it.host, it.port) })
        assertEquals(type, found.single().type)
        assertEquals(emptyList<Any>(), nsd.getResolveListeners(service("Printer-1")).orEmpty())

        discovery.stopSearch()
        listener.onDiscoveryStopped(type.value)
        awaitValue("the search to stop") { discovery.observeServices().value.isRunning.takeIf { !it } }
    }
}
