/*
 * Holds four fixed colors for Material buttons and returns the container or content color for the
 * current enabled state. Each color is wrapped with rememberUpdatedState, so recomposing with a
 * different enabled value changes the returned State.
 */
package app.ui.components2

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Two instances with the same four colors count as equal, and Compose can treat them as the same
 * colors object.
 */
class FixedButtonColors(
    val enabledContainer: Color,
    val enabledContent: Color,
    val disabledContainer: Color,
    val disabledContent: Color
) : ButtonColors {
    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) enabledContainer else disabledContainer)

    @Composable
    override fun contentColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) enabledContent else disabledContent)

    /**
     * Equality needs the exact same class and equal values for all four colors.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as FixedButtonColors

        if (enabledContainer != other.enabledContainer) return false
        if (enabledContent != other.enabledContent) return false
        if (disabledContainer != other.disabledContainer) return false
        if (disabledContent != other.disabledContent) return false

        return true
    }

    /**
     * Combines the four colors in declaration order with a multiplier of 31, so that equal objects
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = enabledContainer.hashCode()
        result = 31 * result + enabledContent.hashCode()
        result = 31 * result + disabledContainer.hashCode()
        result = 31 * result + disabledContent.hashCode()
        return result
    }
}
