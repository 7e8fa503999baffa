/*
 * Wraps a composable slot in a Box aligned to the top start, after applying two dimensions
 * modifiers carrying 48 dp and 28 dp values.
 */
package app.pricing2

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import modifiers.dimensions

@Composable
internal fun SearchBarContent(
    content: @Composable () -> Unit,
) {
    Box(
        Modifier
            .dimensions(null, null, null, null, null, 48.dp)
            .dimensions(null, null, null, null, null, null, 28.dp),
        Alignment.TopStart,
        false,
    ) {
        content()
    }
}
