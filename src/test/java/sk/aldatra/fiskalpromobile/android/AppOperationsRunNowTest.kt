package sk.aldatra.fiskalpromobile.android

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
import app.status.LoadState
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import management.AppManagementTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * J124, J123: in the runtime app management, Run now installs the prepared package through the
 * package installer, deletes the downloaded package file and, as an operation succeeded, asks for
 * the device's reboot.
 */
@RunWith(AndroidJUnit4::class)
class AppOperationsRunNowTest {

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
        /** One WorkManager a process, bound to the Application that started it (see AppOperationsRunTest). */
        @JvmStatic
        @BeforeClass
        fun resetWorkManager() {
            WorkManagerImpl.setDelegate(null)
            WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    private fun runWorker(request: OneTimeWorkRequest) {
        workManager.enqueue(request).result.get()
        val state = awaitValue("the worker") { workManager.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
    }

    @Test
    fun runNowInstallsThePreparedPackageDeletesItAndAsksForTheReboot() {
        standIn.replace(
            "update-config.json",
            Json.parseToJsonElement(
                """{"Updates": {"SilentPackageOperationSupported": "false", "OnBoot": [], "Runtime": [
                  {"ProductName": "Demo", "PackageName": "com.example.demo", "VersionName": "1.0", "VersionCode": 1,
                   "ValidFrom": "2020-01-01T00:00:00Z", "Priority": "NORMAL", "Operation": "INSTALL",
                   "TaskId": 7, "VersionId": 3,
                   "Resources": [{"Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
            ).jsonObject,
        )
        runWorker(OneTimeWorkRequestBuilder<AppOperationCheckWorker>().build())
        runWorker(OneTimeWorkRequestBuilder<FileDownloadWorker>().build())
        val prepared = awaitValue("the prepared install") {
            (app.component.appOperationsRepository.observeBills().first { it is LoadState.Success } as LoadState.Success)
                .data.singleOrNull()?.takeIf { it.status == AppOperationStatus.PREPARED }
        }
        val file = File(app.component.sourceFileSelector.config.folderPath, checkNotNull(prepared.fileName))

        AppManagementActivity.start(app, AppManagementTarget.Runtime(false))
        val intent = awaitValue("the app management's start") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppManagementActivity::class.java.name }
        }
        ActivityScenario.launch<AppManagementActivity>(intent).use {
            compose.waitForText(app.text("operation_run_now"))
            compose.onNodeWithText(app.text("operation_run_now")).performClick()
            // The package installer installs the package, as the system does once the user confirms.
            val installer = app.packageManager.packageInstaller
            val session = awaitValue("the install session") { installer.allSessions.firstOrNull() }
            // The session's callbacks are told first; the commit's one-shot status receiver, which
            // asked for the confirmation already, can't be sent to again.
            runCatching { shadowOf(installer).setSessionSucceeds(session.sessionId) }
            compose.waitForText(app.text("reboot_message"))
            awaitValue("the deleted package") { file.takeIf { !it.exists() } }
            assertFalse(file.exists())
        }
    }
}
