package sk.aldatra.kit.provider.synchronization.domain

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J137: the portal status worker that the Application schedules reports the device's status (its serial
 * number, mode and versions) to the server stand-in.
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
    fun theWorkerSendsTheDeviceStatus() {
        val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequestBuilder<PortalUpdateStatusWorker>().build()
        workManager.enqueue(request).result.get()
        val deadline = System.currentTimeMillis() + 120_000
        while (workManager.getWorkInfoById(request.id).get()?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()?.state)
        val status = standIn.statuses.single()
        assertEquals("DEMO0000000001", status["SerialNumber"]?.jsonPrimitive?.content)
        assertEquals("ECR", status["DeviceMode"]?.jsonPrimitive?.content)
    }
}
