package app.ui.keypad

import androidx.compose.runtime.Composable
import app.documents.ui.DocumentSection

/**
 * Renders a DocumentSection with a no-op click, false and null.
 */
@Composable
fun Preview() {
    DocumentSection({}, false, null)
}
