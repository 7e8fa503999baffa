package sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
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

/**
 * J136: the timer's synchronization fetches the device's info from the server stand-in and keeps its
 * company, shop and POS.
 */
@RunWith(AndroidJUnit4::class)
class DeviceInfoSyncTest {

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
    fun theTimersTriggerKeepsTheCompanyShopAndPos() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
        val component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork!!, capabilities)

        val company = await("company") { component.companyRepository.companyDetailFlow.first() }
        assertEquals("Demo s.r.o.", company.name)
        assertEquals("Predajňa 1", await("shop") { component.deviceService.config.lastShopName.first() })
        assertEquals("Pokladnica 1", await("POS") { component.deviceService.config.lastPosName.first() })
    }
}
