package sk.aldatra.kit.provider.files.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.FilesRepository
import dagger.hilt.EntryPoints
import java.io.File
import kotlinx.coroutines.runBlocking
import logging.LogEvent
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * The log files are uploaded to the server (its stand-in) through the entry point that
 * ExportLogsWorker reads, and the cache logs are removed afterwards. An empty log file is not sent
 * and makes the export fail. Past the retention count the oldest dated log files are removed.
 */
@RunWith(AndroidJUnit4::class)
class ExportLogsTest {

    private val api = startApiStandIn()
    private val context = ApplicationProvider.getApplicationContext<ClientContext>()

    @After
    fun stop() = stopApiStandIn(api)

    @Test
    fun logFilesAreUploadedAndTheCacheClearedAndAnEmptyFileFailsTheExport() = runBlocking {
        File(context.filesDir, "logs").apply { mkdirs() }.resolve("today.log").writeText("cashier logged in")
        val cached = File(context.cacheDir, "logs").apply { mkdirs() }.resolve("part.log").apply { writeText("x") }
        val files = EntryPoints.get(context, FilesRepository::class.java).getLogFiles()

        val uploaded = files.uploadLogFiles()

        assertTrue(uploaded)
        assertTrue(api.uploads.any { "cashier logged in" in it })
        assertFalse(cached.exists())

        File(context.filesDir, "logs/empty.log").writeText("")
        assertFalse(files.uploadLogFiles())
    }

    @Test
    fun pastTheRetentionCountTheOldestLogFileIsRemovedAndTheNewestKept() {
        val logs = File(context.filesDir, "logs").apply { mkdirs() }
        val days = (0L..31L).map { logs.resolve("${java.time.LocalDate.of(2020, 1, 1).plusDays(it)}.log").apply { writeText("x") } }
        context.component.fileLogger.log("test", LogEvent.MessageEvent.WarningMessageEvent("pruned"))
        val end = System.currentTimeMillis() + 60_000
        while (logs.listFiles()!!.none { runCatching { "pruned" in it.readText() }.getOrDefault(false) }) { check(System.currentTimeMillis() < end); Thread.sleep(20) }
        assertTrue(days.last().exists())
        assertFalse(days.first().exists())
    }
}
