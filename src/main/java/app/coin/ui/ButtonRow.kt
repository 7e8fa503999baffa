package app.coin.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key

/** The dialog's buttons as one composition group, keyed by [key]. */
@Composable
internal fun ButtonRow(key: Boolean, content: @Composable () -> Unit) {
    key(key) { content() }
}
