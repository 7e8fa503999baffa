package sk.aldatra.fiskalpromobile.android

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity

/**
 * The start command: `mvn -B test -Dtest=StartApp`. It starts the program in Robolectric, its
 * Android host here (the API stand-in of stubs/ in place of the server, then the launcher activity
 * through the Application), waits for the first screen that the app's init logic chooses, prints
 * the texts that the screen shows and saves a screenshot of it (the path is printed; the
 * start.screenshot property sets it).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val standIn = startApiStandIn()
        try {
            ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
                // The first screen is up when the screen shows texts that stay the same for a while.
                var last = emptyList<String>()
                var sameSince = System.currentTimeMillis()
                compose.waitUntil(90_000) {
                    val texts = compose.screenTexts()
                    if (texts != last) {
                        last = texts
                        sameSince = System.currentTimeMillis()
                    }
                    texts.isNotEmpty() && System.currentTimeMillis() - sameSince > STABLE_MILLIS
                }
                println("First screen:")
                last.forEach { println("  $it") }

                val file = File(System.getProperty("start.screenshot", "target/first-screen.png")).absoluteFile
                file.parentFile.mkdirs()
                it.onActivity { activity ->
                    // The window as the screen shows it, drawn by Robolectric's native graphics.
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
                }
                println("Screenshot: $file")
                println("Server requests: ${standIn.requests}")
            }
        } finally {
            stopApiStandIn(standIn)
        }
    }

    private companion object {
        const val STABLE_MILLIS = 2_000L
    }
}
