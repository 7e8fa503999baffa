package sk.aldatra.kit.provider.synchronization.domain

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * From the start: the portal status worker that the Application schedules runs once the network is
 * connected and reports the device's status (its serial number, mode and versions, the app's from the manifest) to the
 * server stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PortalUpdateStatusTest {

    private val standIn = startApiStandIn()

    @After
    fun stop() {
        stopApiStandIn(standIn)
        resetWorkManager()
    }

    companion object {
        // WorkManager keeps one instance a process, made for the first test's application: this test's
        // application builds it anew (dropped before it starts: dropped after, a second instance waited on
        // the first one's lock of their one database), and leaves none behind.
        @JvmStatic
        @BeforeClass
        fun resetWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    @Test
    fun theApplicationsWorkerSendsTheDeviceStatus() {
        val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        // The Application's periodic work waits for a connected network, which the system reports here.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        // The report goes to every callback (WorkManager registers its own when it schedules the work) until the status
        // comes from this Application's work: running, or its next run a period (30 minutes) on.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("PortalUpdateStatusWorker").get() }
        val status = awaitValue("the status report", failure = { work() }) {
            shadowOf(manager).networkCallbacks.toList().forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, capabilities) }
            standIn.statuses.firstOrNull()?.takeIf { work().any { it.nextScheduleTimeMillis > System.currentTimeMillis() + 20 * 60_000 } }
        }
        assertEquals("DEMO0000000001", status["SerialNumber"]?.jsonPrimitive?.content)
        assertEquals("ECR", status["DeviceMode"]?.jsonPrimitive?.content)
        assertEquals("2.2.3", status["CurrentVersion"]?.jsonPrimitive?.content)
    }
}
