package sk.aldatra.kit.provider.files.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import config.ValueType
import fenvatec.FenvaTecEntity
import java.io.File
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J149: the flag that a settings download stores to ask for the logs is lowered once the uploader
 * has taken it (and marked for the next settings upload), so the next start does not upload them again.
 */
@RunWith(AndroidJUnit4::class)
class AutoLogsUploadOnceTest {

    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()

    @After
    fun stop() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        AppOperationsRunTest.resetWorkManager()
        stopApiStandIn(api)
    }

    @Test
    fun theDownloadedFlagIsLoweredOnceTheLogsAreAskedFor() {
        AppOperationsRunTest.resetWorkManager()
        File(app.filesDir, "logs").apply { mkdirs() }.resolve("today.log").writeText("the day's last sale")
        val settings = app.component.settingsDatabase.result

        settings.insert(FenvaTecEntity("brightness", "true", ValueType.BOOL.number, Clock.System.now(), false))

        awaitValue("the uploaded logs") { api.uploads.firstOrNull { "the day's last sale" in it } }
        awaitValue("the lowered flag, to be uploaded") {
            settings.selectByName("brightness").executeAsOneOrNull()?.takeIf { it.value_ == "false" && it.is_locally_changed }
        }
    }
}
