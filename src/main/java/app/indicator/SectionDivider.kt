/*
 * Draws a section divider as a PaddedBox in the theme's outline color.
 */
package app.indicator

import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors
import ui.dividers.PaddedBox

object SectionDivider {

    @Composable
    fun render() {
        // The color is read from the extended colors of the current composition.
        PaddedBox(
            color = LocalExtendedColors.current.outline,
            borderWidth = 0.2F
        )
    }

    /** Callers draw the divider as SectionDivider(). */
    @Composable
    operator fun invoke() = render()

}
