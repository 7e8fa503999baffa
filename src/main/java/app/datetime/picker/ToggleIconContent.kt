/*
 * Draws the date-range icon inside the picker toggle. Its tint follows the flag on each
 * recomposition: the theme's primary color while the flag is true, which means the time picker is
 * shown, and the neutral50 color otherwise.
 */
package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import app.dimens.LocalExtendedColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ToggleIconContent(private val checked: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Filled.DateRange,
            contentDescription = null,
            tint = if (checked.value) LocalExtendedColors.current.material.primary else LocalExtendedColors.current.neutral50
        )
    }
}
