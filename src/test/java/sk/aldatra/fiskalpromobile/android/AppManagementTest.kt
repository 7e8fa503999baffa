package sk.aldatra.fiskalpromobile.android

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.status.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.di.API_URL_PROPERTY
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import management.ManagementType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import sk.aldatra.kit.provider.appmanagement.data.AppOperationCheckWorker
import stubs.ApiStandIn

/**
 * The settings' check for updates asks the management server's update config: with no
 * operation planned it says so; with one that can run on the device (the removal of an installed
 * app) it opens the runtime app management in its own activity. The periodic check of the
 * operations, which the start schedules, stores the planned ones for that screen.
 */
@RunWith(AndroidJUnit4::class)
class AppManagementTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app.useActivatedDevice()
    }

    @After
    fun stopServer() {
        stopApiStandIn(standIn)
        AppOperationsRunTest.resetWorkManager()
    }

    companion object {
        // WorkManager keeps one instance a process: each test's application builds its own, as none is left
        // from before (dropped in a test, after its application built one, a second one waited on its lock).
        @JvmStatic
        @BeforeClass
        fun dropEarlierWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    /** The management server plans the removal of [packageName] (an app that is installed). */
    private fun planUninstall(packageName: String) = standIn.replace(
        "update-config.json",
        Json.parseToJsonElement(
            """{"Updates": {"SilentPackageOperationSupported": "false", "OnBoot": [], "Runtime": [
              {"ProductName": "Demo", "PackageName": "$packageName", "VersionName": "1.0", "VersionCode": 1,
               "ValidFrom": "2020-01-01T00:00:00Z", "Priority": "NORMAL", "Operation": "UNINSTALL",
               "TaskId": 7, "VersionId": 3,
               "Resources": [{"Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
        ).jsonObject,
    )

    /** The app management's intent among the activities that the app started since the last look, or null. */
    private fun startedAppManagement(): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.component?.className == AppManagementActivity::class.java.name) return intent
        }
    }

    @Test
    fun checkingForUpdatesOpensTheAppManagementOnlyWhenAnOperationIsPlanned() {
        compose.startAtHome(app).use {
            compose.onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)

            compose.waitForText(app.text("settings_check_updates"))
            compose.onNodeWithText(app.text("settings_check_updates")).performClick()
            compose.waitForText(app.text("settings_no_app_operations"))
            assertEquals(null, startedAppManagement())

            planUninstall(app.packageName)
            compose.onNodeWithText(app.text("settings_check_updates")).performClick()
            // The check answers on the main thread and the settings screen starts the activity as it recomposes.
            val started = awaitValue("the app management's start") { compose.waitForIdle(); startedAppManagement() }
            assertEquals(ManagementType.RUNTIME.value, started.getIntExtra("KEY_APP_MANAGEMENT_TYPE", -1))
        }
    }

    @Test
    fun theStartSchedulesTheCheckWhichStoresThePlannedOperation() {
        planUninstall(app.packageName)
        val workManager = WorkManager.getInstance(app)
        try {
            // Once the start has activated the device, it schedules the check for two hours on.
            compose.startAtHome(app).use {
                val scheduled = awaitValue("the start's check") { workManager.getWorkInfosByTag("AppOperationCheckWorker").get().singleOrNull() }
                assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)
                assertEquals(TimeUnit.HOURS.toMillis(2), scheduled.initialDelayMillis)
            }
            // Its worker runs here at once, as WorkManager runs it when the delay ends.
            val request = OneTimeWorkRequestBuilder<AppOperationCheckWorker>().build()
            workManager.enqueue(request).result.get()
            val state = awaitValue("the check") { workManager.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
            assertEquals(WorkInfo.State.SUCCEEDED, state)
            val stored = runBlocking { app.component.appOperationsRepository.observeBills().first { it is LoadState.Success } }
            assertEquals(listOf("Demo"), (stored as LoadState.Success).data.map { it.appName })
        } finally {
            workManager.cancelAllWork().result.get()
        }
    }
}
