package app.common.presentation

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Draws the content behind the system bars and hides them; a swipe shows them for a while. The
 * insets controller picks its implementation by the SDK level.
 */
fun Activity.enableEdgeToEdge() {
    WindowInsetsControllerCompat(window, window.decorView).run {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
