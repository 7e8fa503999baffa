/*
 * Adds one unkeyed item to the renderer that shows content inside DeviceInfoScreen.
 */
package ui.items

import app.settings.compose.DeviceInfoScreen
import compose.ui.lazy.ItemRenderer

fun ItemRenderer.setItemContent(content: () -> Unit) {
    item(key = null) {
        DeviceInfoScreen(content = content)
    }
}
