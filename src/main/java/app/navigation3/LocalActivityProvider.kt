/*
 * Default factory for LocalActivity: it throws whenever no ComponentActivity was provided.
 */
package app.navigation3

import androidx.activity.ComponentActivity

internal object LocalActivityProvider : () -> ComponentActivity {
    override fun invoke(): ComponentActivity {
        error("[LocalActivity] ComponentActivity not provided!")
    }
}
