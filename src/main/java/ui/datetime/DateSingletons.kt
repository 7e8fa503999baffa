/*
 * Holds one shared composable lambda that draws the filled date-range icon with no content
 * description; DateText passes it to its button.
 */
package ui.datetime

import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange

internal object DateSingletons {

    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.DateRange,
            contentDescription = null,
        )
    }
}
