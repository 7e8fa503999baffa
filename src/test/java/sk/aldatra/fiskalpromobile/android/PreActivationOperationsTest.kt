package sk.aldatra.fiskalpromobile.android

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.API_URL_PROPERTY
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import stubs.ApiStandIn

/**
 * A new device (not activated) chooses to stand alone and Slovakia as its company's and business
 * country; the management server plans an install due before the activation there, so the device-mode
 * screen opens the pre-activation app management for that country, which runs the install.
 */
@RunWith(AndroidJUnit4::class)
class PreActivationOperationsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn: ApiStandIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    /** Picks Slovakia on a country screen and confirms it. */
    private fun pickCountry(title: String) {
        compose.waitForText(app.text(title))
        compose.waitForText("Slovakia")
        compose.onAllNodesWithText("Slovakia").onFirst().performClick()
        compose.onNodeWithText(app.text("Global_next")).performClick()
        compose.waitForText(app.text("yes"))
        compose.onNodeWithText(app.text("yes")).performClick()
    }

    @Test
    fun theOperationsDueBeforeTheActivationAreOffered() {
        standIn.replace(
            "update-config.json",
            Json.parseToJsonElement(
                """{"Updates": {"SilentPackageOperationSupported": "false", "Runtime": [], "OnBoot": [
                  {"ProductName": "Demo", "PackageName": "sk.demo.preactivation", "VersionName": "1.0", "VersionCode": 1,
                   "Operation": "INSTALL", "IncludeActivatedDevices": false,
                   "Resources": [{"CountryCode": "SK", "DeviceType": "GENERAL_ANDROID",
                                  "Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
            ).jsonObject,
        )
        val installer = app.installerBeforeAnInstall()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitForText(app.text("header_select_device_kind"))
            compose.onNodeWithText(app.text("option_standalone_device")).performClick()
            compose.onNodeWithText(app.text("action_next")).performClick()
            pickCountry("activations_company_country_title")
            pickCountry("activations_business_country_title")

            // The mode screen opens the pre-activation app management (the wait runs the main looper too).
            var opened: Intent? = null
            compose.waitUntil(120_000) {
                compose.waitForIdle()
                opened = generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.className == AppManagementActivity::class.java.name }
                opened != null
            }
            assertEquals("SK", opened?.getStringExtra("KEY_COUNTRY_CODE"))

            // There the operation runs at once: its package, downloaded from the server, goes to the package installer.
            ActivityScenario.launch<AppManagementActivity>(checkNotNull(opened)).use {
                compose.waitForText("Demo")
                awaitValue("the install session") { installer.allSessions.firstOrNull() }
            }
        }
    }
}
