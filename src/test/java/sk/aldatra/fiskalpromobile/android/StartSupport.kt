package sk.aldatra.fiskalpromobile.android

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import app.di.API_URL_PROPERTY
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.presentation.MainActivity
import stubs.ApiStandIn

private var previousApiUrl: String? = null

/**
 * Starts the API stand-in on the loopback interface and points the app's API setting at it.
 */
internal fun startApiStandIn(): ApiStandIn {
    var dir: File? = File(System.getProperty("user.dir")).absoluteFile
    while (dir != null && !File(dir, "stubs/data").isDirectory) dir = dir.parentFile
    val standIn = ApiStandIn(File(checkNotNull(dir) { "stubs/data not found" }, "stubs/data"))
    previousApiUrl = System.getProperty(API_URL_PROPERTY)
    System.setProperty(API_URL_PROPERTY, standIn.start())
    return standIn
}

/**
 * Stops the stand-in and gives the API setting back its earlier value.
 */
internal fun stopApiStandIn(standIn: ApiStandIn) {
    standIn.stop()
    previousApiUrl?.let { System.setProperty(API_URL_PROPERTY, it) } ?: System.clearProperty(API_URL_PROPERTY)
}

/**
 * Launches the launcher activity, as the system does on a tap on the app's icon, and returns the
 * intent of the activity that it opens.
 */
internal fun launchLauncherActivity(): Intent {
    val launcher = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    return checkNotNull(shadowOf(launcher).nextStartedActivity) { "The launcher opened nothing" }
}

/**
 * The texts that the screen shows, top to bottom as the semantics tree holds them.
 */
internal fun ComposeTestRule.screenTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.children.forEach(::walk)
    }
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
    return texts
}
