package sk.aldatra.kit.provider.files.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import config.ValueType
import fenvatec.FenvaTecEntity
import java.io.File
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J149 from the start: once the stored settings ask for the logs (as a settings download stores
 * them), the uploader that the program starts runs the log export, which uploads the log files to
 * the server (its stand-in).
 */
@RunWith(AndroidJUnit4::class)
class AutoLogsUploadTest {

    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()

    @After
    fun stop() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        AppOperationsRunTest.resetWorkManager()
        stopApiStandIn(api)
    }

    @Test
    fun theLogsAreUploadedWhenTheSettingsAskForThem() {
        AppOperationsRunTest.resetWorkManager()
        File(app.filesDir, "logs").apply { mkdirs() }.resolve("today.log").writeText("the day's first sale")
        assertTrue(api.uploads.none { "the day's first sale" in it })

        app.component.settingsDatabase.result.insert(FenvaTecEntity("brightness", "true", ValueType.BOOL.number, Clock.System.now(), false))

        awaitValue("the uploaded logs") { api.uploads.firstOrNull { "the day's first sale" in it } }
    }
}
