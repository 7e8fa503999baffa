package app.device3

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di.API_URL_PROPERTY
import app.download.model.SimpleRuntimeAppOperation
import app.status.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import management.AppManagementTarget
import marking.ClientContext
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.reflector.Reflector.reflector
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.ShadowActivatedStart
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import sk.aldatra.kit.provider.appmanagement.data.AppOperationCheckWorker
import stubs.ApiStandIn

/**
 * The program's start (the Application's own onCreate) on a terminal whose build names [manufacturer]
 * and [model]; a test's shadow of ClientContext calls it from its onCreate once the terminal's SDK
 * stand-in holds what the terminal answers. The model that the start detects stays for the sandbox,
 * so each terminal's test class runs in a sandbox of its own (a config of its own).
 */
internal fun ClientContext.startOnTerminal(manufacturer: String, model: String) {
    ShadowBuild.setManufacturer(manufacturer)
    ShadowBuild.setModel(model)
    reflector(ShadowActivatedStart.Start::class.java, this).onCreate()
}

/**
 * Plans, on the stand-in server's activated device, the runtime removal of [packageName] and runs the app
 * operations' check that fetches it (as its worker does); returns the planned operation.
 */
internal fun ApiStandIn.planRemoval(app: FiskalProMobileApplication, packageName: String): SimpleRuntimeAppOperation {
    app.useActivatedDevice()
    replace(
        "update-config.json",
        Json.parseToJsonElement(
            """{"Updates": {"SilentPackageOperationSupported": "false", "OnBoot": [], "Runtime": [
              {"ProductName": "Demo", "PackageName": "$packageName", "VersionName": "1.0", "VersionCode": 1,
               "ValidFrom": "2020-01-01T00:00:00Z", "Priority": "NORMAL", "Operation": "UNINSTALL", "TaskId": 7, "VersionId": 3,
               "Resources": [{"Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
        ).jsonObject,
    )
    val workManager = WorkManager.getInstance(app)
    val check = OneTimeWorkRequestBuilder<AppOperationCheckWorker>().build()
    workManager.enqueue(check).result.get()
    assertEquals(WorkInfo.State.SUCCEEDED, awaitValue("the check") { workManager.getWorkInfoById(check.id).get()?.state?.takeIf { it.isFinished } })
    return awaitValue("the planned operation") {
        (runBlocking { app.component.appOperationsRepository.observeBills().first { it is LoadState.Success } } as LoadState.Success).data.singleOrNull()
    }
}

/**
 * The runtime app management as its start opens it: its Run now runs the planned operation, then
 * [afterRunNow], and the reboot dialog's button restarts the terminal once (the terminal's count of [restarts]).
 */
internal fun ComposeTestRule.runNowAndReboot(app: FiskalProMobileApplication, restarts: () -> Int, afterRunNow: () -> Unit = {}) {
    AppManagementActivity.start(app, AppManagementTarget.Runtime(false))
    val intent = awaitValue("the app management's start") {
        shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppManagementActivity::class.java.name }
    }
    ActivityScenario.launch<AppManagementActivity>(intent).use {
        waitForText(app.text("operation_run_now"))
        onNodeWithText(app.text("operation_run_now")).performClick()
        afterRunNow()
        waitForText(app.text("reboot_message"))
        onAllNodesWithText(app.text("cancel")).onFirst().performClick()
        awaitValue("the terminal's restart") { restarts().takeIf { it > 0 } }
        assertEquals(1, restarts())
    }
}
