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
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * From the start: once the stored settings ask for the logs (as a settings download stores them),
 * the uploader that the program starts runs the log export, which uploads the log files to the server
 * (its stand-in); the flag is lowered once the uploader has taken it (and marked for the next settings
 * upload), so the next start does not upload them again.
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

    companion object {
        /**
         * This test's Application builds the process's WorkManager, which the uploader then finds (an
         * earlier test's instance is dropped first). Dropped in the test, after the Application had
         * built one, the uploader built a second one over the same database, whose start waited on
         * the first one's lock (5 s here; past the upload's time-out on a slower machine).
         */
        @JvmStatic
        @BeforeClass
        fun dropEarlierWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    @Test
    fun theDownloadedFlagIsLoweredOnceTheLogsAreAskedFor() {
        File(app.filesDir, "logs").apply { mkdirs() }.resolve("today.log").writeText("the day's last sale")
        val settings = app.component.settingsDatabase.result
        assertTrue(api.uploads.none { "the day's last sale" in it })

        settings.insert(FenvaTecEntity("brightness", "true", ValueType.BOOL.number, Clock.System.now(), false))

        awaitValue("the uploaded logs", failure = { "the server got ${api.requests}" }) { api.uploads.firstOrNull { "the day's last sale" in it } }
        awaitValue("the lowered flag, to be uploaded") {
            settings.selectByName("brightness").executeAsOneOrNull()?.takeIf { it.value_ == "false" && it.is_locally_changed }
        }
    }
}
