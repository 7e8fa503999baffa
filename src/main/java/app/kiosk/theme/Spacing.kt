package app.kiosk.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The spacing for the whole KIOSK app
 *
 * @param extraSmall The extra small spacing
 * @param small The small spacing
 * @param mediumSmall The medium small spacing
 * @param medium The medium spacing
 * @param mediumLarge The medium large spacing
 * @param large The large spacing
 * @param custom The custom spacing
 */
@Immutable
data class Spacing(
    val extraSmall: Dp,
    val small: Dp,
    val mediumSmall: Dp,
    val medium: Dp,
    val mediumLarge: Dp,
    val large: Dp,
    val custom: CustomSpacing,
) {
    /** The step above large, as the design tokens take it: large plus medium. */
    val extraLarge: Dp get() = large + medium
    /** The cart's title padding, the gap between its rows and the bill summary's padding. */
    val sectionPadding: Dp get() = medium
    val itemGap: Dp get() = small
    val normal: Dp get() = medium
}
