package sk.aldatra.fiskalpromobile.android

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.di.API_URL_PROPERTY
import app.download.model.Operation.AppOperationStatus
import app.download.model.SimpleRuntimeAppOperation
import app.status.LoadState
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import management.AppManagementTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import sk.aldatra.kit.provider.appmanagement.data.AppOperationCheckWorker
import sk.aldatra.kit.provider.appmanagement.data.FileDownloadWorker
import stubs.ApiStandIn

/**
 * The planned app operations after the periodic check has stored them: a package to install
 * is downloaded from the URL that the server names by the download the check schedules, and
 * the runtime app management postpones what the user does not run now; its Run now installs the
 * prepared package through the package installer, deletes the downloaded package file and, as an
 * operation succeeded, asks for the device's reboot.
 */
@RunWith(AndroidJUnit4::class)
class AppOperationsRunTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn
    private lateinit var workManager: WorkManager

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        standIn = startApiStandIn()
        app.useActivatedDevice()
        workManager = WorkManager.getInstance(app)
    }

    @After
    fun stop() {
        workManager.cancelAllWork().result.get()
        resetWorkManager()
        stopApiStandIn(standIn)
    }

    companion object {
        /**
         * WorkManager keeps one instance a process, bound to the Application that started it: drop it
         * before this class's first Application starts (an earlier test class's instance would run the
         * workers with that ended Application) and after each test.
         */
        @JvmStatic
        @BeforeClass
        fun resetWorkManager() {
            WorkManagerImpl.setDelegate(null)
            WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** The management server plans one runtime [operation] of [packageName] with the stand-in's demo package. */
    private fun plan(operation: String, packageName: String) = standIn.replace(
        "update-config.json",
        Json.parseToJsonElement(
            """{"Updates": {"SilentPackageOperationSupported": "false", "OnBoot": [], "Runtime": [
              {"ProductName": "Demo", "PackageName": "$packageName", "VersionName": "1.0", "VersionCode": 1,
               "ValidFrom": "2020-01-01T00:00:00Z", "Priority": "NORMAL", "Operation": "$operation",
               "TaskId": 7, "VersionId": 3,
               "Resources": [{"Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
        ).jsonObject,
    )

    /** Runs the periodic check of the operations once, as its schedule does. */
    private fun runCheck() = runWorker(OneTimeWorkRequestBuilder<AppOperationCheckWorker>().build())

    private fun runWorker(request: OneTimeWorkRequest) {
        workManager.enqueue(request).result.get()
        val state = awaitValue("the worker") { workManager.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
    }

    /** The stored operation once [done] holds for it. */
    private fun storedOperation(what: String, done: (SimpleRuntimeAppOperation) -> Boolean) = awaitValue(what) {
        (app.component.appOperationsRepository.observeBills().first { it is LoadState.Success } as LoadState.Success)
            .data.singleOrNull()?.takeIf(done)
    }

    @Test
    fun theCheckDownloadsThePackageOfAnInstallAndPreparesIt() {
        plan("INSTALL", "com.example.demo")
        runCheck()
        // The check schedules the download for when the device is online with storage to spare;
        // its worker runs here at once, as WorkManager runs it once those hold.
        assertEquals(1, workManager.getWorkInfosByTag("AppOperationDownloadWorker").get().size)
        runWorker(OneTimeWorkRequestBuilder<FileDownloadWorker>().build())
        val operation = storedOperation("the downloaded package") { it.status == AppOperationStatus.PREPARED }
        val file = File(app.component.sourceFileSelector.config.folderPath, checkNotNull(operation.fileName))
        val served = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs/data/packages/demo.apk") }.first { it.isFile }
        assertEquals(served.readText(), file.readText())
        file.delete()
    }

    @Test
    fun aLaterCheckSchedulesTheDownloadAgain() {
        plan("INSTALL", "com.example.demo")
        runCheck()
        // The next check cancels the download not yet done and schedules it anew.
        runCheck()
        val downloads = workManager.getWorkInfosForUniqueWork("AppOperationDownloadWorker").get()
        assertTrue(downloads.toString(), downloads.any { it.state != WorkInfo.State.CANCELLED })
    }

    @Test
    fun postponingInTheRuntimeAppManagementPostponesThePlannedOperations() {
        plan("UNINSTALL", app.packageName)
        runCheck()
        storedOperation("the planned operation") { it.status != AppOperationStatus.POSTPONED }
        // The program opens the runtime app management as the settings' check and home do.
        AppManagementActivity.start(app, AppManagementTarget.Runtime(false))
        val intent: Intent = awaitValue("the app management's start") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppManagementActivity::class.java.name }
        }
        ActivityScenario.launch<AppManagementActivity>(intent).use {
            compose.waitForText(app.text("operation_postpone"))
            compose.onNodeWithText(app.text("operation_postpone")).performClick()
            storedOperation("the postponed operation") { it.status == AppOperationStatus.POSTPONED }
        }
    }

    @Test
    fun runNowInstallsThePreparedPackageDeletesItAndAsksForTheReboot() {
        plan("INSTALL", "com.example.demo")
        runCheck()
        runWorker(OneTimeWorkRequestBuilder<FileDownloadWorker>().build())
        val prepared = storedOperation("the prepared install") { it.status == AppOperationStatus.PREPARED }
        val file = File(app.component.sourceFileSelector.config.folderPath, checkNotNull(prepared.fileName))
        val installer = app.installerBeforeAnInstall()

        AppManagementActivity.start(app, AppManagementTarget.Runtime(false))
        val intent = awaitValue("the app management's start") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppManagementActivity::class.java.name }
        }
        ActivityScenario.launch<AppManagementActivity>(intent).use {
            compose.waitForText(app.text("operation_run_now"))
            compose.onNodeWithText(app.text("operation_run_now")).performClick()
            // The package installer installs the package, as the system does once the user confirms.
            // The program registers its session callback on the main thread after opening the session: told
            // before that, it would miss the result (seen once in a full run).
            val session = awaitValue("the install session") { installer.allSessions.firstOrNull()?.takeIf { shadowOf(installer).allSessionCallbacks.isNotEmpty() } }
            // The session's callbacks are told first; the commit's one-shot status receiver, which
            // asked for the confirmation already, can't be sent to again.
            runCatching { shadowOf(installer).setSessionSucceeds(session.sessionId) }
            compose.waitForText(app.text("reboot_message"))
            awaitValue("the deleted package") { file.takeIf { !it.exists() } }
            assertFalse(file.exists())
        }
    }

    @Test
    fun aForbiddenPostponeRunsThePreparedPackageAtOnceAndAsksForTheReboot() {
        plan("INSTALL", "com.example.demo")
        runCheck()
        runWorker(OneTimeWorkRequestBuilder<FileDownloadWorker>().build())
        storedOperation("the prepared install") { it.status == AppOperationStatus.PREPARED }
        val installer = app.installerBeforeAnInstall()

        AppManagementActivity.start(app, AppManagementTarget.Runtime(true))
        val intent = awaitValue("the app management's start") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppManagementActivity::class.java.name }
        }
        ActivityScenario.launch<AppManagementActivity>(intent).use {
            // No Run now is offered: the operations run at once, and the screen stays until they are done.
            compose.waitForText("Demo")
            val session = awaitValue("the install session") { installer.allSessions.firstOrNull()?.takeIf { shadowOf(installer).allSessionCallbacks.isNotEmpty() } }
            runCatching { shadowOf(installer).setSessionSucceeds(session.sessionId) }
            compose.waitForText(app.text("reboot_message"))
        }
    }
}
